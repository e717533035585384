/*
 * Fills the views of one creation card from a parsed Creation: refilter origin, like state, count
 * and names, the app it was made with, a tag shortcut and the comment list. A click on the likes
 * frame opens the likes list for the creation's id, the tag button opens an explore screen
 * filtered by that tag, and each comment runs the caller's commentAction. The comment layout is
 * emptied first, so bind can be called again on the same views.
 */
package com.obvotra.components.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.R;
import com.obvotra.components.image.GlideHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a creation's likes, comments, app and tag in the views of its card
 */
public class CreationViewBinder {

	public enum Mode {
		mode_my_profile, mode_follow
	}

	public static void bind(final Activity activity, final CommunityModels.Creation creation, boolean myProfileMode,
			View refilterBack, ImageView refilterOriginalThumb, LinearLayout refilterArray, LinearLayout refilterArrayThumbs,
			TextView refilterNumber, Button likeButton, TextView likeNumber, TextView likesPeople, View likesFrame,
			ImageView appIcon, TextView createdWithText, Button hashSearchButton, LinearLayout commentsLayout,
			final Runnable commentAction) {
		// the original of a refiltered creation; the server lists no refilters of a creation
		refilterArray.setVisibility(View.GONE);
		// Only an originalImage present in the JSON shows the back link, since an absent key is
		// left null by Creation.from.
		refilterBack.setVisibility(creation.originalImage != null ? View.VISIBLE : View.GONE);
		if (creation.originalImage != null)
			GlideHelper.loadThumbContext(activity, creation.originalImage, refilterOriginalThumb, R.drawable.no_thumb);

		likeButton.setSelected(creation.liked);
		likeNumber.setText(Integer.toString(creation.likeCount));
		StringBuilder people = new StringBuilder();
		for (CommunityModels.User user : creation.likes)
			people.append(people.length() > 0 ? ", " : "").append(user.username);
		likesPeople.setText(people);
		// Visibility follows the server's like count, not the size of the likes list: with
		// likes_count 2 the frame shows even if the likes list came back empty.
		likesFrame.setVisibility(creation.likeCount > 0 ? View.VISIBLE : View.GONE);
		likesFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ListLikesActivity.class).putExtra("creation_id", creation.id));
			}
		});

		createdWithText.setText(activity.getString(R.string.made_with) + " " + creation.app);

		// the first #tag of the title opens the creations with that tag
		Matcher tag = Pattern.compile("#(\\w+)").matcher(creation.title);
		// Only the first match is used: for the title "Sunset #beach #sky", group 1 is "beach",
		// the button reads "#beach" and the explore url ends in "?tag=beach". The visibility set
		// here is read back below to decide whether to wire the button.
		hashSearchButton.setVisibility(tag.find() ? View.VISIBLE : View.GONE);
		if (hashSearchButton.getVisibility() == View.VISIBLE) {
			final String name = tag.group(1);
			hashSearchButton.setText("#" + name);
			hashSearchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, ExploreActivity.class).putExtra("title", "#" + name)
							.putExtra("url", ApiClient.getCreationsUrl(ApiClient.getServerUrl(activity)) + "?tag=" + name));
				}
			});
		}

		// Cleared before adding, so binding the same card again does not duplicate comments.
		commentsLayout.removeAllViews();
		for (CommunityModels.Comment comment : creation.comments) {
			TextView text = new TextView(activity);
			text.setText(comment.user.username + ": " + comment.text);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commentAction.run();
				}
			});
			commentsLayout.addView(text);
		}
	}
}
