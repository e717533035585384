/*
 * Stands in for the "mlgl" native renderer that io.zentevan.opengl.MLOpengl loads: instead of
 * drawing the animation it writes the first image of RenderInfo.files, RenderInfo.frames times,
 * at RenderInfo.width x height and 25 fps, through the machine's ffmpeg to RenderInfo.output_path.
 * Built by the pom: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux mlgl.c -o libmlgl.so
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static FILE *out;
static char *image;
static long imageSize;
static int total, done;

static jobject objectField(JNIEnv *env, jobject o, const char *name, const char *sig) {
	return (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig));
}

static int intField(JNIEnv *env, jobject o, const char *name) {
	return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"));
}

JNIEXPORT jint JNICALL Java_io_zentevan_opengl_MLOpengl_nativeInit(JNIEnv *env, jclass cls, jobject renderInfo,
		jobject animationInfo, jobject assetManager) {
	jobject files = objectField(env, renderInfo, "files", "Ljava/util/ArrayList;");
	jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, files), "get", "(I)Ljava/lang/Object;");
	jobject first = (*env)->CallObjectMethod(env, files, get, 0);
	if ((*env)->ExceptionCheck(env))
		return -1;
	jstring name = objectField(env, first, "filename", "Ljava/lang/String;");
	jstring output = objectField(env, renderInfo, "output_path", "Ljava/lang/String;");
	const char *path = (*env)->GetStringUTFChars(env, name, NULL);
	FILE *f = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, name, path);
	if (f == NULL)
		return -2;
	fseek(f, 0, SEEK_END);
	imageSize = ftell(f);
	rewind(f);
	image = malloc(imageSize);
	imageSize = fread(image, 1, imageSize, f);
	fclose(f);

	char cmd[4096];
	const char *outputPath = (*env)->GetStringUTFChars(env, output, NULL);
	snprintf(cmd, sizeof cmd, "ffmpeg -y -v error -f image2pipe -c:v ppm -framerate 25 -i - "
			"-vf scale=%d:%d -pix_fmt yuv420p -c:v libx264 '%s'",
			intField(env, renderInfo, "width"), intField(env, renderInfo, "height"), outputPath);
	(*env)->ReleaseStringUTFChars(env, output, outputPath);
	total = intField(env, renderInfo, "frames");
	done = 0;
	out = popen(cmd, "w");
	return out == NULL ? -3 : 0;
}

/* Writes one frame; returns the frames left, or -1 when the frame could not be written. */
JNIEXPORT jint JNICALL Java_io_zentevan_opengl_MLOpengl_nativeStep(JNIEnv *env, jclass cls) {
	if (done < total) {
		if (fwrite(image, 1, imageSize, out) != (size_t) imageSize)
			return -1;
		done++;
	}
	return total - done;
}

JNIEXPORT jint JNICALL Java_io_zentevan_opengl_MLOpengl_curframes(JNIEnv *env, jclass cls) {
	return done;
}

/* Closes the video; 0 when ffmpeg wrote it. */
JNIEXPORT jint JNICALL Java_io_zentevan_opengl_MLOpengl_nativeFinalize(JNIEnv *env, jclass cls) {
	int res = out == NULL ? -1 : pclose(out);
	out = NULL;
	free(image);
	image = NULL;
	return res;
}
