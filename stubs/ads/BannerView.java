/*
 * Stand-in for an ad network's banner: a plain placeholder view with the word "Ad". Nothing is
 * fetched and no ad is served.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

	public BannerView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setPadding(0, 24, 0, 24);
		setBackgroundColor(Color.rgb(255, 224, 130));
		setTextColor(Color.BLACK);
	}
}
