package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

/**
 * Shows the photo picked in the editor inside a square, as the editor's frame will show it. Done
 * keeps that centred square in croppedBitmap and returns RESULT_OK; back returns without it.
 */
public class CroppingScreen extends AppCompatActivity {
    /**
     * The last cropped photo, read by Photoframeediting as its background.
     */
    public static Bitmap croppedBitmap;
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropping_screen);
        ImageView cropImage = findViewById(R.id.crop_image);
        int side = getResources().getDisplayMetrics().widthPixels;
        cropImage.getLayoutParams().width = side;
        cropImage.getLayoutParams().height = side;

        Uri uri = getIntent().getParcelableExtra("uri");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(this, "Could not open this photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropImage.setImageBitmap(photo);

        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                croppedBitmap = cropCentreSquare(photo);
                // The editor only reads a result that carries an Intent.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    /**
     * The largest square in the middle of the photo, which is what the centre-cropped square
     * preview shows.
     */
    static Bitmap cropCentreSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
    }
}
