/*
 * Lets the user place text stickers over the bitmap held in EditingActivity.originalBitmap, then
 * writes the composed picture back to that same static field. Entering the activity shows the
 * bitmap and opens the text dialog at once, and the add button opens it again. In the dialog the
 * user types and picks a font, colour and alignment. On done the text is rendered to a bitmap,
 * cropped to its opaque pixels, kept in Glob.textBitmap and added to fl_Text as a new
 * CustomTextView that becomes the one sticker in edit mode. Next ends edit mode, captures
 * text_fl_Main and finishes, waiting first for a loaded interstitial ad to be dismissed.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.syrinix.dslr.EditorPart.NewAddText.CardFontStyleAdapter;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.EditorPart.stickerviewNew.CustomTextView;
import com.syrinix.dslr.EditorPart.stickerviewNew.OnTouch;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import java.util.ArrayList;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView text_Back;
    private ImageView text_Next;
    private FrameLayout text_fl_Main;
    private FrameLayout fl_Text;
    private FrameLayout ad_Frame;
    private ImageView text_iv_Original_Image;
    private ImageView text_iv_Compare;
    private ImageView text_iv_CompareImage;
    private ImageView ll_Add_Text;
    private RelativeLayout fl_Main;

    /**
     * Copy of the shared EditingActivity.originalBitmap reference taken in onCreate, which becomes
     * the background image.
     */
    private Bitmap textBitmap;

    private EditText edittext;
    private ImageView iv_done, iv_keyboard, iv_fontstyle, iv_color, iv_gravity;
    private GridView gvfontlist, gvcolorlist;
    private LinearLayout lyfontlist, lycolorlist;
    private Typeface type;

    /**
     * Side length in pixels of each square swatch in the colour grid.
     */
    private static int columnWidth = 80;
    /**
     * Static holders reused by loadBitmapFromView; each call replaces them with a new bitmap and
     * canvas.
     */
    private static Bitmap viewBitmap;
    private static Canvas viewCanvas;
    private InterstitialAd fbFullad;

    /**
     * Asset file names; a font grid position indexes straight into this array, so its order must
     * match the adapter given the same array.
     */
    String fonts[] = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF",
            "font5.ttf", "font6.TTF", "font7.ttf", "font8.ttf", "font9.ttf",
            "font10.TTF", "font11.ttf", "font12.ttf", "font14.TTF",
            "font16.TTF", "font17.ttf", "font18.ttf", "font19.ttf",
            "font20.ttf", "font11.ttf", "font12.ttf"};
    InputMethodManager imm;
    /**
     * Current text colour, reset to white each time the dialog opens.
     */
    private int mPickedColor = Color.WHITE;
    /**
     * Alignment state for the gravity button: 0 centre, 1 right, 2 left.
     */
    private int gravityIndex = 0;
    /**
     * Stickers in the order they were added; onTop moves one to the end and onDeleteClick removes
     * it.
     */
    private ArrayList<View> mStickers = new ArrayList<View>();
    /**
     * The one sticker in edit mode; null until the first sticker is added.
     */
    private CustomTextView mCurrentTextView;
    private SharedPreference sharedPreference;
    private AdRequest adRequest2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // The ad starts loading first, so it has the whole editing session to finish before Next
        // checks isAdLoaded.
        loadFbFullad();
        // Must be set before bindViews, which puts this bitmap into text_iv_Original_Image.
        textBitmap = EditingActivity.originalBitmap;
        sharedPreference = new SharedPreference(getApplicationContext());
        bindViews();
    }

    private void loadFbFullad() {
        fbFullad = new InterstitialAd(TextActivity.this, "YOUR_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    private void bindViews() {
        bindTopBar();
        ad_Frame = findViewById(R.id.ad_Frame);
        ad_Frame.setVisibility(View.GONE);
        text_fl_Main = findViewById(R.id.text_fl_Main);
        fl_Text = findViewById(R.id.fl_Text);
        text_iv_Original_Image = findViewById(R.id.text_iv_Original_Image);
        text_iv_Original_Image.setImageBitmap(textBitmap);
        text_iv_Original_Image.setOnClickListener(this);
        text_iv_CompareImage = findViewById(R.id.text_iv_CompareImage);
        text_iv_CompareImage.setImageBitmap(EditingActivity.originalBitmap);
        text_iv_Compare = findViewById(R.id.text_iv_Compare);
        // The compare overlay shows the shared original bitmap only while the finger is down.
        // Returning true for ACTION_DOWN keeps the ACTION_UP events coming, so the overlay is
        // hidden again, as it is on ACTION_CANCEL. Other actions return false.
        text_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        text_iv_CompareImage.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        text_iv_CompareImage.setVisibility(View.GONE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        bindFooterBar();

        // Opens the text dialog as soon as the screen is built, so the user starts by typing.
        selecttext();
    }

    private void bindFooterBar() {
        ll_Add_Text = findViewById(R.id.ll_Add_Text);
        ll_Add_Text.setOnClickListener(this);
    }

    private void bindTopBar() {
        text_Back = findViewById(R.id.text_Back);
        text_Back.setOnClickListener(this);
        text_Next = findViewById(R.id.text_Next);
        text_Next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_Add_Text:
                // The current sticker leaves edit mode before a new dialog opens for the next one.
                onTouch.removeBorder();
                selecttext();
                break;
            case R.id.text_Back:
                finish();
                break;
            case R.id.text_Next:
                // With an ad ready, saving waits for onInterstitialDismissed below. Otherwise the
                // picture is saved and the activity closes at once, and a new load is started.
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    onTouch.removeBorder();
                    // removeBorder runs first so the current sticker is out of edit mode when
                    // text_fl_Main is drawn into the bitmap that replaces the shared original.
                    EditingActivity.originalBitmap = getLayoutBitmap(text_fl_Main);
                    finish();
                }
                // The listener is attached on every Next click. Only the dismissal callback acts:
                // it saves and finishes just as the no-ad branch does.
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        onTouch.removeBorder();
                        EditingActivity.originalBitmap = getLayoutBitmap(text_fl_Main);
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                break;
            case R.id.text_iv_Original_Image:
                // Tapping the background image takes the current sticker out of edit mode.
                onTouch.removeBorder();
                break;
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. A width or height
     * of zero makes createBitmap throw.
     */
    private Bitmap getLayoutBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Every call builds a new full-screen dialog, resets the colour to white, the alignment to
     * centre and the typeface to the default, and forces the soft keyboard open.
     */
    protected void selecttext() {

        final Dialog dialog = new Dialog(TextActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open, so typing can start without tapping the field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView textView = new TextView(TextActivity.this);
        mPickedColor = Color.WHITE;
        gravityIndex = 0;
        type = Typeface.DEFAULT;

        edittext = dialog.findViewById(R.id.edittext);
        // Focus goes to the field so the forced keyboard types into it.
        edittext.requestFocus();

        edittext.setTypeface(Typeface.DEFAULT);
        edittext.setTextColor(mPickedColor);
        edittext.setGravity(Gravity.CENTER);

        lyfontlist = dialog.findViewById(R.id.lyfontlist);
        lyfontlist.setVisibility(View.GONE);

        gvfontlist = dialog.findViewById(R.id.gvfontlist);
        // The adapter receives the same fonts array that the click handler indexes, so grid
        // positions and asset names stay aligned.
        CardFontStyleAdapter cardFontStyleAdapter = new CardFontStyleAdapter(TextActivity.this, fonts);
        gvfontlist.setAdapter(cardFontStyleAdapter);
        gvfontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The font is loaded from assets on every tap. For example, position 2 loads
                // "font3.ttf".
                type = Typeface.createFromAsset(getAssets(), fonts[position]);
                edittext.setTypeface(type);
                textView.setTypeface(type);
            }
        });
        lycolorlist = dialog.findViewById(R.id.lycolorlist);
        lycolorlist.setVisibility(View.GONE);

        gvcolorlist = dialog.findViewById(R.id.gvcolorlist);
        // Palette of 125 opaque colours from HSVColors; the adapter below reads swatch colours
        // from this same list.
        final ArrayList colors = HSVColors();
        ArrayAdapter<Integer> colorAdapter = new ArrayAdapter<Integer>(
                getApplicationContext(), android.R.layout.simple_list_item_1,
                colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock list item view is reused only as a coloured square: its text is
                // cleared so just the background shows.
                TextView colorView = (TextView) super.getView(position, convertView, parent);
                colorView.setBackgroundColor((Integer) colors.get(position));
                colorView.setText("");
                // Gives the view GridView layout params first, so getLayoutParams below returns
                // them, then resizes them to columnWidth by columnWidth.
                colorView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
                ViewGroup.LayoutParams lp = colorView.getLayoutParams();
                lp.width = columnWidth;
                lp.height = columnWidth;
                colorView.setLayoutParams(lp);
                colorView.requestLayout();
                return colorView;
            }
        };
        gvcolorlist.setAdapter(colorAdapter);
        gvcolorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is the Integer colour from the colors list, unboxed to an int.
                mPickedColor = (int) parent.getItemAtPosition(position);
                edittext.setTextColor(mPickedColor);
                textView.setTextColor(mPickedColor);
            }
        });
        iv_keyboard = dialog.findViewById(R.id.iv_keyboard);
        iv_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) TextActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Brings the keyboard back and closes both panels, so typing, the font panel and
                // the colour panel show one at a time.
                mgr.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);

                lyfontlist.setVisibility(View.GONE);
                lycolorlist.setVisibility(View.GONE);
            }
        });

        iv_fontstyle = dialog.findViewById(R.id.iv_fontstyle);
        iv_fontstyle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opening the font panel closes the colour panel and hides the keyboard; the
                // colour button below does the reverse.
                lyfontlist.setVisibility(View.VISIBLE);
                lycolorlist.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) TextActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
            }
        });
        iv_color = dialog.findViewById(R.id.iv_color);
        iv_color.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) TextActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                lycolorlist.setVisibility(View.VISIBLE);
                lyfontlist.setVisibility(View.GONE);
            }
        });
        iv_gravity = dialog.findViewById(R.id.iv_gravity);
        iv_gravity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves to the next alignment, centre to right to left to centre, and the
                // icon shows the alignment now applied.
                if (gravityIndex == 0) {
                    gravityIndex = 1;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_right));
                    edittext.setGravity(Gravity.RIGHT);
                    textView.setGravity(Gravity.RIGHT);
                } else if (gravityIndex == 1) {
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_left));
                    edittext.setGravity(Gravity.LEFT);
                    textView.setGravity(Gravity.LEFT);
                    gravityIndex = 2;
                } else if (gravityIndex == 2) {
                    gravityIndex = 0;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_aligncenter));
                    edittext.setGravity(Gravity.CENTER);
                    textView.setGravity(Gravity.CENTER);
                }
            }
        });
        iv_done = dialog.findViewById(R.id.iv_done);
        final TextView txtEnteredText = dialog.findViewById(R.id.txtEnteredText);
        iv_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a truly empty string is refused and the dialog stays open; text made only
                // of spaces passes.
                if (edittext.getText().toString().matches("")) {
                    Toast.makeText(TextActivity.this, "Please enter text First",
                            Toast.LENGTH_SHORT).show();
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String text = edittext.getText().toString();
                    if (!text.isEmpty()) {
                        // The hidden preview TextView takes the typed text, typeface, colours and
                        // gravity, so its drawing cache looks like the field.
                        txtEnteredText.setText(text);
                        txtEnteredText.setTypeface(edittext.getTypeface());

                        txtEnteredText.setTextColor(edittext.getTextColors());
                        txtEnteredText.setGravity(edittext.getGravity());
                        txtEnteredText.setDrawingCacheEnabled(true);
                        ImageView view = new ImageView(TextActivity.this);
                        txtEnteredText.buildDrawingCache();
                        // The cached drawing is wrapped in a new unmeasured ImageView, so
                        // loadBitmapFromView measures it to the size of its content.
                        view.setImageBitmap(txtEnteredText.getDrawingCache());
                        Glob.textBitmap = loadBitmapFromView(view);
                        // Cropping trims the transparent margin, so the sticker bitmap is only as
                        // big as the drawn glyphs.
                        Glob.textBitmap = CropBitmapTransparency(Glob.textBitmap);
                        // The drawing cache is turned off again after the bitmap has been taken
                        // from it.
                        txtEnteredText.setDrawingCacheEnabled(false);

                        InputMethodManager mgr = (InputMethodManager) TextActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

                    } else {
                        Toast.makeText(TextActivity.this, "text empty",
                                Toast.LENGTH_SHORT).show();
                    }

                    // Each done adds a new sticker with the latest Glob.textBitmap; earlier
                    // stickers keep their own bitmaps.
                    final CustomTextView stickerTextView = new CustomTextView(TextActivity.this);
                    stickerTextView.setBitmap(Glob.textBitmap);
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // The sticker view fills fl_Text, centred, and is added on top of earlier
                    // stickers.
                    layoutParams.gravity = Gravity.CENTER;
                    fl_Text.addView(stickerTextView, layoutParams);
                    mStickers.add(stickerTextView);
                    // The new sticker becomes the one in edit mode and the previous one leaves it.
                    setCurrentEditForText(stickerTextView);
                    stickerTextView.setOperationListener(new CustomTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            // The sticker leaves both the list and the layout, so later onTop
                            // lookups no longer find it.
                            mStickers.remove(stickerTextView);
                            fl_Text.removeView(stickerTextView);
                        }

                        @Override
                        public void onEdit(CustomTextView customTextView) {
                            // mCurrentTextView is not null here, because every sticker passes
                            // through setCurrentEditForText when it is created.
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = customTextView;
                            mCurrentTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(CustomTextView customTextView) {
                            // If the sticker is already last, nothing changes. Otherwise it is
                            // moved to the end of mStickers; only that list is reordered here.
                            int position = mStickers.indexOf(customTextView);
                            if (position == mStickers.size() - 1) {
                                return;
                            }
                            CustomTextView customTextView1 = (CustomTextView) mStickers.remove(position);
                            mStickers.add(mStickers.size(), customTextView1);
                        }
                    });
                    // The dialog closes only on this path, after the sticker has been added.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // The window attributes are copied, then width and height are set to MATCH_PARENT so the
        // dialog fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    /**
     * Renders a view into a new ARGB_8888 bitmap. A view that has never been measured, like the
     * freshly created ImageView in the done handler, is first measured with WRAP_CONTENT in
     * both directions and laid out at the origin. That way the bitmap takes the size of its
     * content. A view that is already measured keeps its current width, height and position. A
     * content size of zero makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(viewCanvas);
            return viewBitmap;
        }
        viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        viewCanvas = new Canvas(viewBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(viewCanvas);
        return viewBitmap;
    }

    /**
     * Keeps at most one sticker in edit mode. The previous one, if any, is switched off before the
     * new one is switched on.
     */
    private void setCurrentEditForText(CustomTextView view) {
        if (mCurrentTextView != null)
            mCurrentTextView.setInEdit(false);
        mCurrentTextView = view;
        mCurrentTextView.setInEdit(true);
    }

    /**
     * Shared handler the click listeners call to take the current sticker out of edit mode; it
     * does nothing before the first sticker exists.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentTextView != null)
                mCurrentTextView.setInEdit(false);

        }
    };

    /**
     * Builds the palette in this order: full-colour hues every 20 degrees from 0 to 360 inclusive,
     * then three lighter tints, then two darker shades, then greys. Hue 360 gives the same colour
     * as 0, so the first three blocks each repeat red. The greys run in eleven steps from black to
     * white.
     */
    public static ArrayList HSVColors() {
        // 19 hues (0 to 360 in steps of 20) give 19 + 57 + 38 + 11 = 125 entries.
        ArrayList colorList = new ArrayList();
        for (int degree = 0; degree <= 360; degree += 20) {
            colorList.add(HSVColor(degree, 1, 1));
        }
        for (int degree = 0; degree <= 360; degree += 20) {
            colorList.add(HSVColor(degree, 0.25f, 1));
            colorList.add(HSVColor(degree, 0.5f, 1));
            colorList.add(HSVColor(degree, 0.75f, 1));
        }
        for (int degree = 0; degree <= 360; degree += 20) {
            colorList.add(HSVColor(degree, 1, 0.5f));
            colorList.add(HSVColor(degree, 1, 0.75f));
        }
        for (int degree = 0; degree <= 10; degree++) {
            // Saturation 0 makes the hue irrelevant; value degree/10 gives greys, for example step
            // 5 gives value 0.5.
            colorList.add(HSVColor(0, 0, degree / 10f));
        }
        return colorList;
    }

    public static int HSVColor(float h, float s, float v) {
        // Alpha 255 makes every palette colour fully opaque. The hue is in degrees, and saturation
        // and value run from 0 to 1.
        int a = 255;
        float[] hsv = new float[]{h, s, v};
        return Color.HSVToColor(a, hsv);
    }

    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // The minimums start past the last pixel and the maximums at -1, so the first
        // non-transparent pixel sets all four bounds.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // >> keeps the sign, so the mask is needed. For example, 0x80FFFFFF >> 24 is -128,
                // and & 255 gives alpha 128.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel the maximums stay at -1, below the minimums, and null is returned.
        // For example, visible pixels spanning x 10..59 and y 5..34 give a 50 by 30 crop at (10,
        // 5).
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
}
