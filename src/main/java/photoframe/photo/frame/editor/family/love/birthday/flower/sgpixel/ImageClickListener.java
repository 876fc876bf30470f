/*
 * Click handler for one saved image tile that holds its adapter and row position. If the shared
 * interstitial is loaded, it shows it and ImageAdListener opens SharingImageScreen with that row's
 * path once the ad closes. Otherwise it opens SharingImageScreen directly.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final SavedImagesScreen.SavedImagesAdapter adapter;
    final int position;

    ImageClickListener(SavedImagesScreen.SavedImagesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
            // The listener is set before show so that closing the ad leads to the share screen.
            SplashScreen.interstitialAd.setAdListener(new ImageAdListener(this));
            SplashScreen.interstitialAd.show();
        } else {
            Intent intent = new Intent(adapter.getScreen(), SharingImageScreen.class);
            intent.putExtra("path", adapter.getScreen().imagePaths.get(ImageClickListener.this.position));
            this.adapter.getScreen().startActivity(intent);
        }
    }
}
