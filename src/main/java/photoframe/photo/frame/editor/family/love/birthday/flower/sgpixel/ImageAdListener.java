package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Listener placed on SplashScreen's shared interstitial by ImageClickListener. It opens the saved
 * image afterwards.
 */
class ImageAdListener extends AdListener {

    final ImageClickListener listener;

    ImageAdListener(ImageClickListener imageClickListener) {
        listener = imageClickListener;
    }

    @Override
    public void onAdClosed() {
        SplashScreen.countDownTimer.start();
        Intent intent = new Intent(listener.adapter.getScreen(), SharingImageScreen.class);
        // Uses the position captured when the row was bound.
        intent.putExtra("path", listener.adapter.getScreen().imagePaths.get(this.listener.position));
        listener.adapter.getScreen().startActivity(intent);
    }
}
