/*
 * Decodes one gallery photo from the assets, the file at the intent's index in the photo list, and
 * shrinks it to fit the recorded texture limits before it goes in the photo view. Its menu lists
 * the app's top-level entries, and Up shows only when another screen opened this one.
 */
package com.Telsalor.happynewyears;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** The photo screen: shows the photo at the gallery's index_position. */
public class Gallery75931_Content extends AndromoActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery75931_activity_title);

		// A missing extra opens the first photo.
		int index = getIntent().getIntExtra("index_position", 0);
		String photoPath = "Gallery75931/gallery_0/" + getResources().getStringArray(R.array.Gallery75931_photo_files)[index];
		try {
			InputStream in = getAssets().open(photoPath);
			Bitmap photo = BitmapFactory.decodeStream(in);
			in.close();
			// Keep within the texture limits once MaxTextureSizeLinearLayout measured them.
			float scale = 1;
			if (TextureLimits.maxBitmapWidth > 0 && TextureLimits.maxBitmapHeight > 0) {
				// Math.min(1, ...) never enlarges; limits of 60 x 100 on a 240 x 320 photo give
				// min(0.25, 0.3125) = 0.25, so the photo comes out 60 x 80.
				scale = Math.min(1, Math.min((float) TextureLimits.maxBitmapWidth / photo.getWidth(),
						(float) TextureLimits.maxBitmapHeight / photo.getHeight()));
			}
			if (scale < 1) {
				photo = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * scale), (int) (photo.getHeight() * scale), true);
			}
			((ImageView) findViewById(R.id.photo)).setImageBitmap(photo);
		} catch (IOException e) {
			// When the read fails, the view stays empty.
			e.printStackTrace();
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return new AndromoActivity.NavigationHelper().isParentReachable(this, "material");
	}
}
