package com.syrinix.dslr.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.syrinix.dslr.EditorPart.Activities.EditingActivity;
import com.syrinix.dslr.R;

import java.io.File;

/**
 * Shown after the editor saves: the saved picture, a share button for its file, and back.
 */
public class ImageSaveFinalActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView save_Back;
    private ImageView save_Share;
    private ImageView save_iv_Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_save_final);

        save_Back = findViewById(R.id.save_Back);
        save_Back.setOnClickListener(this);
        save_Share = findViewById(R.id.save_Share);
        save_Share.setOnClickListener(this);
        save_iv_Image = findViewById(R.id.save_iv_Image);
        // The bitmap comes from a static field rather than an Intent extra; if that field was
        // never set, the view is left without an image.
        save_iv_Image.setImageBitmap(EditingActivity.finalimageBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_Back:
                finish();
                break;

            case R.id.save_Share:
                // The file the editor has just written, sent the way the creation list shares.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditingActivity.urlForShareImage)));
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
        }
    }
}
