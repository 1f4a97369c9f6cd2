package com.syrinix.dslr.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.syrinix.dslr.Creation.CreationAdapterChange;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

/**
 * The saved pictures one under another, opened at the one tapped in My Creation; each row shares,
 * deletes or shows its picture full screen.
 */
public class SingleImageActvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);

        // The adapter's full-screen dialog reads Glob.IMAGEALLARY by position, so the list is that
        // same list.
        ListView lv_Images = findViewById(R.id.lv_Images);
        lv_Images.setAdapter(new CreationAdapterChange(this, Glob.IMAGEALLARY));
        // GalleryAdp passes the tapped file's path under "selected_pos".
        lv_Images.setSelection(Glob.IMAGEALLARY.indexOf(getIntent().getStringExtra("selected_pos")));
    }
}
