/*
 * Interstitial listener set by ImageClickListener. When the ad is closed, it restarts
 * SplashScreen.countDownTimer and opens SharingImageScreen with the saved image path at the
 * clicked position.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class ImageAdListener extends AdListener {

    final ImageClickListener clickListener;

    ImageAdListener(ImageClickListener imageClickListener) {
        clickListener = imageClickListener;
    }

    @Override
    public void onAdClosed() {
        SplashScreen.countDownTimer.start();
        Intent intent = new Intent(clickListener.adapter.getScreen(), SharingImageScreen.class);
        // The path is looked up when the ad closes, from the screen's current imagePaths.
        intent.putExtra("path", clickListener.adapter.getScreen().imagePaths.get(this.clickListener.position));
        clickListener.adapter.getScreen().startActivity(intent);
    }
}
