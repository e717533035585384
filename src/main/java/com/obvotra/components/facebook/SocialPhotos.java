package com.obvotra.components.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obvotra.components.DrawableRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.image.ImageUtils;
import com.obvotra.components.util.Utils;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks one of the user's Facebook photos: logs in with user_photos, lists the uploaded photos in a
 * grid and returns the tapped one, copied to the cache, as "chosenPhoto".
 */
public class SocialPhotos extends BaseActivity implements FacebookCallback<LoginResult>, GraphRequest.Callback, AdapterView.OnItemClickListener {
    private CallbackManager callbackManager;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID_PIXANIMATOR");
        FacebookSdk.sdkInitialize(getApplicationContext());
        final int size = Utils.dpToPx(this, 100);
        adapter = new ArrayAdapter<String>(this, 0, new ArrayList<String>()) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = view == null ? new ImageView(getContext()) : (ImageView) view;
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideHelper.loadThumbActivity(SocialPhotos.this, getItem(position), image, DrawableRes.no_thumb);
                return image;
            }
        };
        GridView grid = new GridView(this);
        grid.setColumnWidth(size);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setContentView(grid);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        if (AccessToken.getCurrentAccessToken() == null)
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("user_photos"));
        else
            loadPhotos(AccessToken.getCurrentAccessToken());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void loadPhotos(AccessToken token) {
        GraphRequest request = GraphRequest.newGraphPathRequest(token, "me/photos", this);
        Bundle parameters = new Bundle();
        parameters.putString("type", "uploaded");
        parameters.putString("fields", "images");
        parameters.putString("limit", "200");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        loadPhotos(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onError(FacebookException error) {
        Utils.logError("SocialPhotos", "login error " + error);
        Toast.makeText(this, getString(StringResources.error_short), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Each photo lists its sizes largest first, so the first image is the one shown and returned.
     */
    @Override
    public void onCompleted(GraphResponse response) {
        if (response.getJSONObject() == null) {
            onError(response.getError() == null ? null : response.getError().getException());
            return;
        }
        JSONArray photos = response.getJSONObject().optJSONArray("data");
        for (int i = 0; photos != null && i < photos.length(); i++)
            adapter.add(photos.optJSONObject(i).optJSONArray("images").optJSONObject(0).optString("source"));
    }

    /**
     * Downloads the tapped photo into the cache off the UI thread, then returns it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String url = adapter.getItem(position);
        final File cached = new File(Utils.getCacheDirectory(this), "social_" + url.hashCode() + ".jpg");
        new Thread(() -> {
            if (ImageUtils.copyImageToFile(this, url, cached.getAbsolutePath())) {
                runOnUiThread(() -> {
                    setResult(RESULT_OK, new Intent().putExtra("chosenPhoto", cached.getAbsolutePath()));
                    finish();
                });
            }
        }).start();
    }
}
