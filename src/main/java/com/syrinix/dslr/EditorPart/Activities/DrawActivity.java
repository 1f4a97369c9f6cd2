/*
 * Lets the user paint over the current edit bitmap with two tools and hands the composited result
 * back. onCreate takes the image from EditingActivity.originalBitmap and shows it in a frame sized
 * to Glob.finalBitmapWidth by Glob.finalBitmapHeight. It then wires a footer that switches between
 * a magic-brush panel, drawing into a DrawView inside fl_Magic_Brush_Container, and a pen panel,
 * drawing into a DrawingView inside fl_Pen_Container. Choosing a magic brush snapshots the
 * container, swaps in a fresh DrawView and rebuilds static brush bitmaps rotated by one static
 * Matrix that keeps accumulating across choices. Opening a panel first shows an interstitial if
 * one is loaded, and Next renders the frame into a new bitmap and writes it back before finishing.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.syrinix.dslr.EditorPart.Brush.BrushColorAdapter;
import com.syrinix.dslr.EditorPart.Brush.BrushSizeAdapter;
import com.syrinix.dslr.EditorPart.Brush.BrushStyleAdapter;
import com.syrinix.dslr.EditorPart.Brush.DrawingView;
import com.syrinix.dslr.EditorPart.Brush.EraserSizeAdapter;
import com.syrinix.dslr.EditorPart.MagicClass.DrawView;
import com.syrinix.dslr.EditorPart.MagicClass.MagicAdapter;
import com.syrinix.dslr.EditorPart.Views.HorizontalListView;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own click listener: every clickable view bound here routes to onClick and is
 * told apart there by view id.
 */
public class DrawActivity extends AppCompatActivity implements View.OnClickListener {

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private AdRequest adRequest2;
    /**
     * Public statics, so they are reachable without an instance of this activity. The magic-brush
     * listener overwrites btm, btm2, btm3, btm4 and rbtm2 on each choice, finalEditedBitmapImage
     * holds the latest snapshot of the magic container, and drawBitmap is the incoming image.
     */
    public static Bitmap finalEditedBitmapImage, drawBitmap, btm, btm2, btm3, btm4, rbtm, rbtm2, rbtm3, rbtm4;
    /**
     * Last magic-brush row tapped, 0 to 7 for the eight entries of magicList.
     */
    public static int positionofgrid;
    /**
     * One Matrix shared for the life of the class: postRotate concatenates onto it, so each brush
     * choice rotates on top of every earlier one instead of starting from identity. Example: from
     * identity, turns of 180 and 90 leave it at 270 degrees, and a later 180 brings it to 450, the
     * same as 90.
     */
    public static Matrix matrix = new Matrix();
    /**
     * Random non-negative id drawn on each magic-brush selection and appended to magicId by most
     * branches.
     */
    private int view_id;
    /**
     * Slides a view from 200 pixels below its place up to its laid-out position; this one instance
     * is reused by every panel switch, which sets a 500 ms duration and fillAfter before starting
     * it.
     */
    TranslateAnimation anim = new TranslateAnimation(0, 0, 200, 0);
    public static Random r = new Random();

    /**
     * Index into the angle table, 0 to 12, from the most recent brush choice. It is also passed
     * straight to postRotate, where it counts as degrees rather than as the table angle: x = 3
     * selects 90 from the table, while matrix.postRotate(x) turns by 3 degrees.
     */
    public static int x = 0;
    /**
     * Angles in degrees fed to matrix.postRotate; the grid listener indexes this table with
     * randInt(0, 12).
     */
    public static Integer[] nikita = {
            0, 30, 60, 90,
            150, 180, 210, 240, 270, 300, 330, 360,
            150, 180, 200
    };

    private ImageView draw_Back, draw_Next, draw_iv_Original_Image, ll_Magic, ll_Pen, clear_Pen, clear_magic, magic_image;
    private FrameLayout fl_ListPanel, draw_fl_Main, ad_Frame, fl_Pen_Container;
    private TextView tv_Magic, tv_Pen, tv_B_Style, tv_B_Color, tv_B_Size, tv_B_Eraser;
    private LinearLayout draw_ll_Footer, lll_Magic, lll_Pen, ll_magic_panel, ll_Brush_Panel,
            ll_Brush_List_Panel;
    private HorizontalListView grid_magic;
    private SharedPreference sharedPreference;
    /**
     * DrawView currently used by the magic tool; replaced by a new instance on each brush choice
     * and on clear_magic, so a reference kept from earlier points at a detached view.
     */
    DrawView image;
    private BrushStyleAdapter brushStyleAdapter;
    private ArrayList<Integer> brush_Style_List;
    private HorizontalListView ll_B_Style_Panel, ll_B_Color_Panel, ll_B_Size_Panel, ll_B_Eraser_Panel;
    private BrushColorAdapter brushColorAdapter;
    private ArrayList<Integer> brush_Color_List;
    private BrushSizeAdapter brushSizeAdapter;
    private ArrayList<Integer> brush_Size_List;
    private FrameLayout mainFrm2;
    private EraserSizeAdapter eraserSizeAdapter;
    private InterstitialAd fbFullad;
    private LinearLayout imgMagic;
    /**
     * Pen canvas; created in bindBrushPanel, attached to fl_Pen_Container only when the pen tab
     * opens, and replaced wholesale by clear_Pen.
     */
    private DrawingView drawingView;
    /**
     * Appended to on magic-brush selections, one random id per choice.
     */
    ArrayList<Integer> magicId=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);

        // Starts the first interstitial load right away so it may be ready when a tool tab is
        // tapped; the tab handlers check isAdLoaded before showing.
        loadFbFullad();

        // Reads the image from EditingActivity's static field, so that field must be set before
        // this activity starts; the assignment shares the reference rather than copying pixels.
        drawBitmap = EditingActivity.originalBitmap;
        bitmap = drawBitmap;
        sharedPreference = new SharedPreference(getApplicationContext());
        // Must run after drawBitmap is set, because bindView hands drawBitmap to the
        // original-image view.
        bindView();


    }

    /**
     * Builds a new InterstitialAd on every call and starts loading it; fbFullad is replaced, so a
     * listener set on the previous object does not carry over to the new one.
     */
    private void loadFbFullad() {
        fbFullad = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    /**
     * Binds in order: top bar, hidden ad frame, main frame, original image, list panel, then the
     * footer, which in turn builds both tool panels.
     */
    private void bindView() {
        bindTop();

        ad_Frame = findViewById(R.id.ad_Frame);
        ad_Frame.setVisibility(View.GONE);

        draw_fl_Main = findViewById(R.id.draw_fl_Main);
        // Forces the drawing frame to the global final bitmap size, centred, so
        // getLayoutBitmap(draw_fl_Main) yields that size once the frame is laid out.
        draw_fl_Main.setLayoutParams(new FrameLayout.LayoutParams(Glob.finalBitmapWidth, Glob.finalBitmapHeight, Gravity.CENTER));

        draw_iv_Original_Image = findViewById(R.id.draw_iv_Original_Image);
        draw_iv_Original_Image.setImageBitmap(drawBitmap);

        // Target of the slide-up animation each time a tool tab opens its panel.
        fl_ListPanel = findViewById(R.id.fl_ListPanel);

        bindFooter();
    }

    /**
     * Back and Next both report to onClick.
     */
    private void bindTop() {
        draw_Back = findViewById(R.id.draw_Back);
        draw_Back.setOnClickListener(this);

        draw_Next = findViewById(R.id.draw_Next);
        draw_Next.setOnClickListener(this);
    }

    /**
     * lll_Magic and lll_Pen take the tab clicks, while ll_Magic, ll_Pen, tv_Magic and tv_Pen are
     * only recoloured to mark the active tab. Both panels are built here so their views exist
     * before any tab is tapped.
     */
    private void bindFooter() {
        draw_ll_Footer = findViewById(R.id.draw_ll_Footer);

        lll_Magic = findViewById(R.id.lll_Magic);
        lll_Magic.setOnClickListener(this);

        lll_Pen = findViewById(R.id.lll_Pen);
        lll_Pen.setOnClickListener(this);

        ll_Magic = findViewById(R.id.ll_Magic);
        ll_Pen = findViewById(R.id.ll_Pen);
        tv_Magic = findViewById(R.id.tv_Magic);
        tv_Pen = findViewById(R.id.tv_Pen);

        bindMagicPanel();
        bindBrushPanel();
    }

    private void bindMagicPanel() {
        // Initial DrawView so clear_magic and the first brush choice have an instance to work on;
        // it is not added to the container here.
        image = new DrawView(this);
        ll_magic_panel = findViewById(R.id.ll_magic_panel);
        grid_magic = findViewById(R.id.grid_magic);

        clear_magic = findViewById(R.id.clear_magic);
        clear_magic.setOnClickListener(this);

        setMagicList();
    }

    /**
     * Loads the eight magic-brush thumbnails into grid_magic and installs the listener that
     * rebuilds the brush state on each tap.
     */
    private void setMagicList() {

        mainFrm2 = findViewById(R.id.fl_Magic_Brush_Container);
        magic_image = findViewById(R.id.magic_image);

        // magic brush  load
        setArraylistForMagicBrush();
        // magicList has to be filled by the call above before it is passed to the adapter here.
        magicAdapter = new MagicAdapter(DrawActivity.this, magicList);
        grid_magic.setAdapter(magicAdapter);

        grid_magic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row, then records its position for the branch chain below.
                magicAdapter.setSelectedPotion(position);
                magicAdapter.notifyDataSetChanged();

                positionofgrid = position;


                // Clears both flags on the outgoing DrawView before it is snapshotted and
                // replaced.
                image.friendflag = 0;
                image.pointflag = 0;
                Random rand = new Random();
                // A fresh generator per tap; a negative result is flipped to positive just below.
                view_id = rand.nextInt();
                // make the id non-negative
                if (view_id < 0) {
                    view_id = -view_id;
                }

                // Each of the eight branches runs the same sequence and differs in which four br
                // drawables it decodes: snapshot the container, drop the old DrawView, create a
                // new one, decode and scale four brush images, rotate them through the shared
                // matrix, and add the new DrawView last. Position 0 uses br1, position 7 uses br8.
                if (positionofgrid == 0) {
                    image.pointflag = 0;
                    magicId.add(view_id);
                    // The snapshot is taken while the old DrawView is still attached, so its
                    // strokes are kept in magic_image before removeView discards the view.
                    // mainFrm2 must already be laid out, or getLayoutBitmap fails on a zero size.
                    finalEditedBitmapImage = getLayoutBitmap(mainFrm2);
                    magic_image.setImageBitmap(finalEditedBitmapImage);
                    mainFrm2.invalidate();
                    mainFrm2.removeView(image);
                    // Applies the previous x, an index from 0 to 12, as degrees; on the very first
                    // choice x is 0, so nothing is added.
                    matrix.postRotate(x);
                    image = new DrawView(DrawActivity.this);
                    // Each decode makes a new bitmap, and the static fields simply take the new
                    // objects in place of the previous brush's.
                    btm = BitmapFactory.decodeResource(getResources(), R.drawable.br1_1);
                    btm2 = BitmapFactory.decodeResource(getResources(), R.drawable.br1_2);
                    btm3 = BitmapFactory.decodeResource(getResources(), R.drawable.br1_3);
                    btm4 = BitmapFactory.decodeResource(getResources(), R.drawable.br1_4);

                    // getting resize
                    btm = Bitmap.createScaledBitmap(btm, 70, 70, true);
                    // Fixed square target sizes with filtering: 70 for btm, 45 for btm2, 60 for
                    // btm3, 40 for btm4.
                    btm2 = Bitmap.createScaledBitmap(btm2, 45, 45, true);
                    btm3 = Bitmap.createScaledBitmap(btm3, 60, 60, true);
                    btm4 = Bitmap.createScaledBitmap(btm4, 40, 40, true);
                    // magic_brush
                    btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
                    // btm was rotated just above with the matrix as it stood before this choice's
                    // random angles, so only the later images pick up the new ones. x is redrawn
                    // here for the table lookup.
                    x = randInt(0, 12);
                    int k = nikita[x];
                    // Adds a half turn, then the table angle. Example from identity with x = 3:
                    // 180 plus 90 gives 270, the rotation rbtm2 and btm3 receive.
                    matrix.postRotate(180);
                    matrix.postRotate(k);
                    // btm2 keeps its scaled, unrotated form and the rotated copy goes to rbtm2,
                    // while btm3 is overwritten by its own rotated copy.
                    rbtm2 = Bitmap.createBitmap(btm2, 0, 0, btm2.getWidth(), btm2.getHeight(), matrix, true);

                    btm3 = Bitmap.createBitmap(btm3, 0, 0, btm3.getWidth(), btm3.getHeight(), matrix, true);

                    // A second table pick turns the matrix again for btm4 only. Continuing the
                    // example, x3 = 5 picks 180, so btm4 is turned 450 degrees, the same as 90.
                    int x3 = randInt(0, 12);
                    int k3 = nikita[x3];
                    matrix.postRotate(k3);
                    btm4 = Bitmap.createBitmap(btm4, 0, 0, btm4.getWidth(), btm4.getHeight(), matrix, true);
                    // Adds x degrees once more and leaves the matrix that way for the next choice;
                    // with x = 3 the example ends at 453 degrees from identity, equal to 93.
                    matrix.postRotate(x);
                    // The new DrawView is added only after all brush bitmaps are rebuilt.
                    mainFrm2.addView(image);
                } else if (positionofgrid == 1) {
                    image.pointflag = 0;
                    magicId.add(view_id);
                    finalEditedBitmapImage = getLayoutBitmap(mainFrm2);
                    magic_image.setImageBitmap(finalEditedBitmapImage);
                    mainFrm2.invalidate();
                    mainFrm2.removeView(image);
                    matrix.postRotate(x);
                    image = new DrawView(DrawActivity.this);
                    btm = BitmapFactory.decodeResource(getResources(), R.drawable.br2_1);
                    btm2 = BitmapFactory.decodeResource(getResources(), R.drawable.br2_2);
                    btm3 = BitmapFactory.decodeResource(getResources(), R.drawable.br2_3);
                    btm4 = BitmapFactory.decodeResource(getResources(), R.drawable.br2_4);
                    btm = Bitmap.createScaledBitmap(btm, 70, 70, true);
                    btm2 = Bitmap.createScaledBitmap(btm2, 45, 45, true);
                    btm3 = Bitmap.createScaledBitmap(btm3, 60, 60, true);
                    btm4 = Bitmap.createScaledBitmap(btm4, 40, 40, true);

                    btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
                    x = randInt(0, 12);
                    int k = nikita[x];
                    matrix.postRotate(180);
                    matrix.postRotate(k);
                    rbtm2 = Bitmap.createBitmap(btm2, 0, 0, btm2.getWidth(), btm2.getHeight(), matrix, true);
                    btm3 = Bitmap.createBitmap(btm3, 0, 0, btm3.getWidth(), btm3.getHeight(), matrix, true);

                    int x3 = randInt(0, 12);
                    int k3 = nikita[x3];
                    matrix.postRotate(k3);
                    btm4 = Bitmap.createBitmap(btm4, 0, 0, btm4.getWidth(), btm4.getHeight(), matrix, true);
                    matrix.postRotate(x);
                    mainFrm2.addView(image);
                } else if (positionofgrid == 2) {
                    // This branch takes no magicId entry and draws x afresh before its first
                    // rotation, which it applies after the four decodes rather than before the new
                    // DrawView is created.
                    image.pointflag = 0;

                    finalEditedBitmapImage = getLayoutBitmap(mainFrm2);
                    magic_image.setImageBitmap(finalEditedBitmapImage);
                    mainFrm2.invalidate();
                    mainFrm2.removeView(image);
                    image = new DrawView(DrawActivity.this);

                    // Replaces the x carried from the previous choice, so the first postRotate in
                    // this branch turns by a newly drawn index, read as degrees.
                    x = randInt(0, 12);

                    btm = BitmapFactory.decodeResource(getResources(), R.drawable.br3_1);
                    btm2 = BitmapFactory.decodeResource(getResources(), R.drawable.br3_2);
                    btm3 = BitmapFactory.decodeResource(getResources(), R.drawable.br3_3);
                    btm4 = BitmapFactory.decodeResource(getResources(), R.drawable.br3_4);
                    matrix.postRotate(x);

                    btm = Bitmap.createScaledBitmap(btm, 70, 70, true);
                    btm2 = Bitmap.createScaledBitmap(btm2, 45, 45, true);
                    btm3 = Bitmap.createScaledBitmap(btm3, 60, 60, true);
                    btm4 = Bitmap.createScaledBitmap(btm4, 40, 40, true);

                    btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
                    x = randInt(0, 12);
                    int k = nikita[x];
                    matrix.postRotate(180);
                    matrix.postRotate(k);
                    rbtm2 = Bitmap.createBitmap(btm2, 0, 0, btm2.getWidth(), btm2.getHeight(), matrix, true);
                    btm3 = Bitmap.createBitmap(btm3, 0, 0, btm3.getWidth(), btm3.getHeight(), matrix, true);

                    int x3 = randInt(0, 12);
                    int k3 = nikita[x3];
                    matrix.postRotate(k3);
                    btm4 = Bitmap.createBitmap(btm4, 0, 0, btm4.getWidth(), btm4.getHeight(), matrix, true);
                    matrix.postRotate(x);
                    mainFrm2.addView(image);
                } else if (positionofgrid == 3) {
                    image.pointflag = 0;
                    magicId.add(view_id);
                    finalEditedBitmapImage = getLayoutBitmap(mainFrm2);
                    magic_image.setImageBitmap(finalEditedBitmapImage);
                    mainFrm2.invalidate();
                    mainFrm2.removeView(image);
                    matrix.postRotate(x);
                    image = new DrawView(DrawActivity.this);
                    btm = BitmapFactory.decodeResource(getResources(), R.drawable.br4_1);
                    btm2 = BitmapFactory.decodeResource(getResources(), R.drawable.br4_2);
                    btm3 = BitmapFactory.decodeResource(getResources(), R.drawable.br4_3);
                    btm4 = BitmapFactory.decodeResource(getResources(), R.drawable.br4_4);
                    btm = Bitmap.createScaledBitmap(btm, 70, 70, true);
                    btm2 = Bitmap.createScaledBitmap(btm2, 45, 45, true);
                    btm3 = Bitmap.createScaledBitmap(btm3, 60, 60, true);
                    btm4 = Bitmap.createScaledBitmap(btm4, 40, 40, true);


                    btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
                    x = randInt(0, 12);
                    int k = nikita[x];
                    matrix.postRotate(180);
                    matrix.postRotate(k);
                    rbtm2 = Bitmap.createBitmap(btm2, 0, 0, btm2.getWidth(), btm2.getHeight(), matrix, true);
                    btm3 = Bitmap.createBitmap(btm3, 0, 0, btm3.getWidth(), btm3.getHeight(), matrix, true);

                    int x3 = randInt(0, 12);
                    int k3 = nikita[x3];
                    matrix.postRotate(k3);
                    btm4 = Bitmap.createBitmap(btm4, 0, 0, btm4.getWidth(), btm4.getHeight(), matrix, true);
                    matrix.postRotate(x);
                    mainFrm2.addView(image);
                } else if (positionofgrid == 4) {
                    image.pointflag = 0;
                    magicId.add(view_id);
                    finalEditedBitmapImage = getLayoutBitmap(mainFrm2);
                    magic_image.setImageBitmap(finalEditedBitmapImage);
                    mainFrm2.invalidate();
                    mainFrm2.removeView(image);
                    matrix.postRotate(x);
                    image = new DrawView(DrawActivity.this);
                    btm = BitmapFactory.decodeResource(getResources(), R.drawable.br5_1);
                    btm2 = BitmapFactory.decodeResource(getResources(), R.drawable.br5_2);
                    btm3 = BitmapFactory.decodeResource(getResources(), R.drawable.br5_3);
                    btm4 = BitmapFactory.decodeResource(getResources(), R.drawable.br5_4);
                    btm = Bitmap.createScaledBitmap(btm, 70, 70, true);
                    btm2 = Bitmap.createScaledBitmap(btm2, 45, 45, true);
                    btm3 = Bitmap.createScaledBitmap(btm3, 60, 60, true);
                    btm4 = Bitmap.createScaledBitmap(btm4, 40, 40, true);

                    btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
                    x = randInt(0, 12);
                    int k = nikita[x];
                    matrix.postRotate(180);
                    matrix.postRotate(k);
                    rbtm2 = Bitmap.createBitmap(btm2, 0, 0, btm2.getWidth(), btm2.getHeight(), matrix, true);
                    btm3 = Bitmap.createBitmap(btm3, 0, 0, btm3.getWidth(), btm3.getHeight(), matrix, true);

                    int x3 = randInt(0, 12);
                    int k3 = nikita[x3];
                    matrix.postRotate(k3);
                    btm4 = Bitmap.createBitmap(btm4, 0, 0, btm4.getWidth(), btm4.getHeight(), matrix, true);
                    matrix.postRotate(x);
                    mainFrm2.addView(image);
                } else if (positionofgrid == 5) {
                    image.pointflag = 0;
                    magicId.add(view_id);
                    finalEditedBitmapImage = getLayoutBitmap(mainFrm2);
                    magic_image.setImageBitmap(finalEditedBitmapImage);
                    mainFrm2.invalidate();
                    mainFrm2.removeView(image);
                    matrix.postRotate(x);
                    image = new DrawView(DrawActivity.this);
                    btm = BitmapFactory.decodeResource(getResources(), R.drawable.br6_1);
                    btm2 = BitmapFactory.decodeResource(getResources(), R.drawable.br6_2);
                    btm3 = BitmapFactory.decodeResource(getResources(), R.drawable.br6_3);
                    btm4 = BitmapFactory.decodeResource(getResources(), R.drawable.br6_4);
                    btm = Bitmap.createScaledBitmap(btm, 70, 70, true);
                    btm2 = Bitmap.createScaledBitmap(btm2, 45, 45, true);
                    btm3 = Bitmap.createScaledBitmap(btm3, 60, 60, true);
                    btm4 = Bitmap.createScaledBitmap(btm4, 40, 40, true);

                    btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
                    x = randInt(0, 12);
                    int k = nikita[x];
                    matrix.postRotate(180);
                    matrix.postRotate(k);
                    rbtm2 = Bitmap.createBitmap(btm2, 0, 0, btm2.getWidth(), btm2.getHeight(), matrix, true);
                    btm3 = Bitmap.createBitmap(btm3, 0, 0, btm3.getWidth(), btm3.getHeight(), matrix, true);

                    int x3 = randInt(0, 12);
                    int k3 = nikita[x3];
                    matrix.postRotate(k3);
                    btm4 = Bitmap.createBitmap(btm4, 0, 0, btm4.getWidth(), btm4.getHeight(), matrix, true);
                    matrix.postRotate(x);
                    mainFrm2.addView(image);
                } else if (positionofgrid == 6) {
                    image.pointflag = 0;
                    magicId.add(view_id);
                    finalEditedBitmapImage = getLayoutBitmap(mainFrm2);
                    magic_image.setImageBitmap(finalEditedBitmapImage);
                    mainFrm2.invalidate();
                    mainFrm2.removeView(image);
                    matrix.postRotate(x);
                    image = new DrawView(DrawActivity.this);
                    btm = BitmapFactory.decodeResource(getResources(), R.drawable.br7_1);
                    btm2 = BitmapFactory.decodeResource(getResources(), R.drawable.br7_2);
                    btm3 = BitmapFactory.decodeResource(getResources(), R.drawable.br7_3);
                    btm4 = BitmapFactory.decodeResource(getResources(), R.drawable.br7_4);
                    btm = Bitmap.createScaledBitmap(btm, 70, 70, true);
                    btm2 = Bitmap.createScaledBitmap(btm2, 45, 45, true);
                    btm3 = Bitmap.createScaledBitmap(btm3, 60, 60, true);
                    btm4 = Bitmap.createScaledBitmap(btm4, 40, 40, true);

                    btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
                    x = randInt(0, 12);
                    int k = nikita[x];
                    matrix.postRotate(180);
                    matrix.postRotate(k);
                    rbtm2 = Bitmap.createBitmap(btm2, 0, 0, btm2.getWidth(), btm2.getHeight(), matrix, true);
                    btm3 = Bitmap.createBitmap(btm3, 0, 0, btm3.getWidth(), btm3.getHeight(), matrix, true);

                    int x3 = randInt(0, 12);
                    int k3 = nikita[x3];
                    matrix.postRotate(k3);
                    btm4 = Bitmap.createBitmap(btm4, 0, 0, btm4.getWidth(), btm4.getHeight(), matrix, true);
                    matrix.postRotate(x);
                    mainFrm2.addView(image);
                } else if (positionofgrid == 7) {
                    image.pointflag = 0;
                    magicId.add(view_id);
                    finalEditedBitmapImage = getLayoutBitmap(mainFrm2);
                    magic_image.setImageBitmap(finalEditedBitmapImage);
                    mainFrm2.invalidate();
                    mainFrm2.removeView(image);
                    matrix.postRotate(x);
                    image = new DrawView(DrawActivity.this);
                    btm = BitmapFactory.decodeResource(getResources(), R.drawable.br8_1);
                    btm2 = BitmapFactory.decodeResource(getResources(), R.drawable.br8_2);
                    btm3 = BitmapFactory.decodeResource(getResources(), R.drawable.br8_3);
                    btm4 = BitmapFactory.decodeResource(getResources(), R.drawable.br8_4);
                    btm = Bitmap.createScaledBitmap(btm, 70, 70, true);
                    btm2 = Bitmap.createScaledBitmap(btm2, 45, 45, true);
                    btm3 = Bitmap.createScaledBitmap(btm3, 60, 60, true);
                    btm4 = Bitmap.createScaledBitmap(btm4, 40, 40, true);

                    btm = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
                    x = randInt(0, 12);
                    int k = nikita[x];
                    matrix.postRotate(180);
                    matrix.postRotate(k);
                    rbtm2 = Bitmap.createBitmap(btm2, 0, 0, btm2.getWidth(), btm2.getHeight(), matrix, true);
                    btm3 = Bitmap.createBitmap(btm3, 0, 0, btm3.getWidth(), btm3.getHeight(), matrix, true);

                    int x3 = randInt(0, 12);
                    int k3 = nikita[x3];
                    matrix.postRotate(k3);
                    btm4 = Bitmap.createBitmap(btm4, 0, 0, btm4.getWidth(), btm4.getHeight(), matrix, true);
                    matrix.postRotate(x);
                    mainFrm2.addView(image);
                }
            }
        });
    }

    /**
     * Creates the one DrawingView that all four pen lists act on, and starts with the list strip
     * and all four lists hidden until a pen tab is tapped.
     */
    private void bindBrushPanel() {

        fl_Pen_Container = findViewById(R.id.fl_Pen_Container);
        drawingView = new DrawingView(this);

        ll_Brush_Panel = findViewById(R.id.ll_Brush_Panel);
        clear_Pen = findViewById(R.id.clear_Pen);
        clear_Pen.setOnClickListener(this);
        ll_Brush_List_Panel = findViewById(R.id.ll_Brush_List_Panel);
        // Stays hidden until one of the four pen tabs is tapped in onClick.
        ll_Brush_List_Panel.setVisibility(View.GONE);

        tv_B_Style = findViewById(R.id.tv_B_Style);
        tv_B_Color = findViewById(R.id.tv_B_Color);
        tv_B_Size = findViewById(R.id.tv_B_Size);
        tv_B_Eraser = findViewById(R.id.tv_B_Eraser);

        tv_B_Style.setOnClickListener(this);
        tv_B_Color.setOnClickListener(this);
        tv_B_Size.setOnClickListener(this);
        tv_B_Eraser.setOnClickListener(this);

        ll_B_Style_Panel = findViewById(R.id.ll_B_Style_Panel);
        ll_B_Color_Panel = findViewById(R.id.ll_B_Coler_Panel);
        ll_B_Size_Panel = findViewById(R.id.ll_B_Size_Panel);
        ll_B_Eraser_Panel = findViewById(R.id.ll_B_Eraser_Panel);

        ll_B_Style_Panel.setVisibility(View.GONE);
        ll_B_Color_Panel.setVisibility(View.GONE);
        ll_B_Size_Panel.setVisibility(View.GONE);
        ll_B_Eraser_Panel.setVisibility(View.GONE);

        // Each builder fills its backing list before creating the adapter over it.
        setBrushStyleList();
        setBrushColorList();
        setBrushSizeList();
        setBrushEraserList();
    }

    /**
     * Six styles; positions 0 to 5 call setStyle1 through setStyle6.
     */
    private void setBrushStyleList() {

        arrayListForBrushStyle();

        brushStyleAdapter = new BrushStyleAdapter(DrawActivity.this, brush_Style_List);
        ll_B_Style_Panel.setAdapter(brushStyleAdapter);

        ll_B_Style_Panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                brushStyleAdapter.setSelectedPosition(position);
                brushStyleAdapter.notifyDataSetChanged();

                // drawingView is read at tap time, so after clear_Pen swaps the view, later
                // choices land on the new one.
                if (position == 0){
                    drawingView.setStyle1();
                }else if (position == 1){
                    drawingView.setStyle2();
                }else if (position == 2){
                    drawingView.setStyle3();
                }else if (position == 3){
                    drawingView.setStyle4();
                }else if (position == 4){
                    drawingView.setStyle5();
                }else if (position == 5){
                    drawingView.setStyle6();
                }

            }
        });

    }

    /**
     * Fifteen swatches all drawn with the same white drawable; the colour comes from
     * DrawingView.setPaintColor, which receives the row position 0 to 14 rather than a colour
     * value.
     */
    private void setBrushColorList() {

        arrayListForBrushColor();

        brushColorAdapter = new BrushColorAdapter(DrawActivity.this, brush_Color_List);
        ll_B_Color_Panel.setAdapter(brushColorAdapter);

        ll_B_Color_Panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                brushColorAdapter.setSelectedPosition(position);
                brushColorAdapter.notifyDataSetChanged();

                drawingView.setPaintColor(position);

            }
        });

    }

    /**
     * Six size rows map to stroke widths 2, 6, 10, 15, 20 and 25.
     */
    private void setBrushSizeList() {

        arrayListForBrushSize();

        brushSizeAdapter = new BrushSizeAdapter(DrawActivity.this, brush_Size_List);
        ll_B_Size_Panel.setAdapter(brushSizeAdapter);

        ll_B_Size_Panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                brushSizeAdapter.setSelectedPosition(position);
                brushSizeAdapter.notifyDataSetChanged();

                // Example: the third row, position 2, sets a width of 10; a position outside 0 to
                // 5 leaves the width unchanged.
                if (position == 0){
                    drawingView.setBrushSize(2f);
                }else if (position == 1){
                    drawingView.setBrushSize(6f);
                }else if (position == 2){
                    drawingView.setBrushSize(10f);
                }else if (position == 3){
                    drawingView.setBrushSize(15f);
                }else if (position == 4){
                    drawingView.setBrushSize(20f);
                }else if (position == 5){
                    drawingView.setBrushSize(25f);
                }

            }
        });

    }

    /**
     * Eraser rows reuse the same six widths through setBrushSize; erase mode itself comes from
     * setErase(true) when the Eraser tab is tapped.
     */
    private void setBrushEraserList() {

        arrayListForBrushEraser();

        // brush_Size_List at this point is the new list just built by arrayListForBrushEraser, so
        // this adapter and the size adapter are given different list objects with the same
        // contents.
        eraserSizeAdapter = new EraserSizeAdapter(DrawActivity.this, brush_Size_List);
        ll_B_Eraser_Panel.setAdapter(eraserSizeAdapter);

        ll_B_Eraser_Panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eraserSizeAdapter.setSelectedPosition(position);
                eraserSizeAdapter.notifyDataSetChanged();

                if (position == 0){
                    drawingView.setBrushSize(2f);
                }else if (position == 1){
                    drawingView.setBrushSize(6f);
                }else if (position == 2){
                    drawingView.setBrushSize(10f);
                }else if (position == 3){
                    drawingView.setBrushSize(15f);
                }else if (position == 4){
                    drawingView.setBrushSize(20f);
                }else if (position == 5){
                    drawingView.setBrushSize(25f);
                }

            }
        });

    }

    /**
     * b6 down to b1, paired by position with widths 2 up to 25 in the eraser listener.
     */
    private void arrayListForBrushEraser() {
        brush_Size_List = new ArrayList<>();
        brush_Size_List.add(R.drawable.b6);
        brush_Size_List.add(R.drawable.b5);
        brush_Size_List.add(R.drawable.b4);
        brush_Size_List.add(R.drawable.b3);
        brush_Size_List.add(R.drawable.b2);
        brush_Size_List.add(R.drawable.b1);
    }

    /**
     * Same six thumbnails in the same order as the eraser list, paired by position with widths 2
     * up to 25.
     */
    private void arrayListForBrushSize() {
        brush_Size_List = new ArrayList<>();
        brush_Size_List.add(R.drawable.b6);
        brush_Size_List.add(R.drawable.b5);
        brush_Size_List.add(R.drawable.b4);
        brush_Size_List.add(R.drawable.b3);
        brush_Size_List.add(R.drawable.b2);
        brush_Size_List.add(R.drawable.b1);
    }

    /**
     * The order here fixes which setStyleN each row calls.
     */
    private void arrayListForBrushStyle() {
        brush_Style_List = new ArrayList<>();
        brush_Style_List.add(R.drawable.bbrush1);
        brush_Style_List.add(R.drawable.bbrush2);
        brush_Style_List.add(R.drawable.bbrush3);
        brush_Style_List.add(R.drawable.bbrush4);
        brush_Style_List.add(R.drawable.bbrush5);
        brush_Style_List.add(R.drawable.bbrush6);
    }

    /**
     * The fifteen entries bound the positions passed to setPaintColor to 0 through 14.
     */
    private void arrayListForBrushColor() {
        brush_Color_List = new ArrayList<>();
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
        brush_Color_List.add(R.drawable.white);
    }


    /**
     * Inclusive on both ends: nextInt(max - min + 1) returns 0 to max - min, then min is added, so
     * randInt(0, 12) gives 0 through 12. If max is below min the bound is zero or negative and
     * Random.nextInt throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    private MagicAdapter magicAdapter;
    private ArrayList<Integer> magicList;

    // magic brush setting
    private void setArraylistForMagicBrush() {
        // Eight entries, one per branch of the grid listener, in the same order as the br1 to br8
        // drawable sets.
        magicList = new ArrayList<>();
        magicList.add(R.drawable.brush1);
        magicList.add(R.drawable.brush2);
        magicList.add(R.drawable.brush3);
        magicList.add(R.drawable.brush4);
        magicList.add(R.drawable.brush5);
        magicList.add(R.drawable.brush6);
        magicList.add(R.drawable.brush7);
        magicList.add(R.drawable.brush8);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.clear_Pen:
                // Discards pen strokes by replacing the view rather than clearing it; the new
                // DrawingView starts from its constructor's state, and the list highlights are
                // left as they were.
                fl_Pen_Container.removeView(drawingView);
                drawingView = new DrawingView(this);
                fl_Pen_Container.addView(drawingView);
                break;

            // Empties the magic tool: touch is turned off on the old DrawView, it is removed, the
            // snapshot in magic_image is dropped, and a fresh DrawView is created but not added;
            // only the grid listener adds one to the container.
            case R.id.clear_magic:

                image.setIs_touch("false");
                mainFrm2.removeView(image);
                image.pointflag = 0;
                magic_image.setImageBitmap(null);

                mainFrm2.invalidate();
                mainFrm2.removeView(image);
                // Only a request; the runtime decides whether to collect.
                System.gc();
                image = new DrawView(DrawActivity.this);
                break;

            // Back finishes without writing to EditingActivity.originalBitmap, so the drawing is
            // dropped.
            case R.id.draw_Back:
                finish();
                break;

            case R.id.draw_Next:
                // Renders everything inside draw_fl_Main into a new bitmap and stores it in the
                // same static field onCreate read from.
                EditingActivity.originalBitmap = getLayoutBitmap(draw_fl_Main);

                finish();
                break;

            // With an ad ready, it is shown and the panel opens from onInterstitialDismissed;
            // otherwise a new load starts and the panel opens at once. Either way the listener
            // below is then set.
            case R.id.lll_Magic:

                if(fbFullad.isAdLoaded()) {
                    fbFullad.show();
                }else{

                    // Starts a fresh load so a later tap may find an ad ready.
                    loadFbFullad();

                    // Marks the magic tab active and the pen tab inactive by recolouring icon and
                    // label.
                    ll_Magic.setColorFilter(getResources().getColor(R.color.b_color_4));
                    ll_Pen.setColorFilter(getResources().getColor(R.color.whitetext));
                    tv_Magic.setTextColor(getResources().getColor(R.color.b_color_4));
                    tv_Pen.setTextColor(getResources().getColor(R.color.whitetext));

                    // Hide both panels first, then show only the magic one.
                    manageVisibilities();

                    // Turns touch on for the current DrawView: the one a brush pick added to the
                    // container, or otherwise the detached one made by onCreate or clear_magic.
                    image.setIs_touch("true");

                    ll_magic_panel.setVisibility(View.VISIBLE);

                    // Reuses the shared slide-up animation; fillAfter keeps the list panel at the
                    // end position.
                    anim.setDuration(500);
                    anim.setFillAfter(true);
                    fl_ListPanel.startAnimation(anim);
                }

                // Attached to whichever fbFullad exists at this moment; if loadFbFullad ran above,
                // that is the new, still-loading ad.
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Loads the next ad as soon as this one closes, then performs the same
                        // switch as the no-ad path.
                        loadFbFullad();

                        ll_Magic.setColorFilter(getResources().getColor(R.color.b_color_4));
                        ll_Pen.setColorFilter(getResources().getColor(R.color.whitetext));
                        tv_Magic.setTextColor(getResources().getColor(R.color.b_color_4));
                        tv_Pen.setTextColor(getResources().getColor(R.color.whitetext));

                        manageVisibilities();

                        image.setIs_touch("true");

                        ll_magic_panel.setVisibility(View.VISIBLE);

                        anim.setDuration(500);
                        anim.setFillAfter(true);
                        fl_ListPanel.startAnimation(anim);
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

            case R.id.lll_Pen:

                // Same ad gating as the magic tab, with the pen panel as the destination.
                if(fbFullad.isAdLoaded()) {
                    fbFullad.show();
                }else{
                    loadFbFullad();

                    ll_Pen.setColorFilter(getResources().getColor(R.color.b_color_4));
                    ll_Magic.setColorFilter(getResources().getColor(R.color.whitetext));
                    tv_Pen.setTextColor(getResources().getColor(R.color.b_color_4));
                    tv_Magic.setTextColor(getResources().getColor(R.color.whitetext));
                    // Switches off touch on the current DrawView while the pen panel is open.
                    image.setIs_touch("false");

                    manageVisibilities();

                    ll_Brush_Panel.setVisibility(View.VISIBLE);
                    // Removing first keeps the same DrawingView from being added while it still
                    // has a parent, which addView rejects with IllegalStateException.
                    fl_Pen_Container.removeView(drawingView);

                    fl_Pen_Container.addView(drawingView);

                    anim.setDuration(500);
                    anim.setFillAfter(true);
                    fl_ListPanel.startAnimation(anim);
                }

                // As with the magic tab, only onInterstitialDismissed acts: it reloads and opens
                // the pen panel.
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        loadFbFullad();

                        ll_Pen.setColorFilter(getResources().getColor(R.color.b_color_4));
                        ll_Magic.setColorFilter(getResources().getColor(R.color.whitetext));
                        tv_Pen.setTextColor(getResources().getColor(R.color.b_color_4));
                        tv_Magic.setTextColor(getResources().getColor(R.color.whitetext));
                        image.setIs_touch("false");

                        manageVisibilities();

                        ll_Brush_Panel.setVisibility(View.VISIBLE);
                        fl_Pen_Container.removeView(drawingView);

                        fl_Pen_Container.addView(drawingView);

                        anim.setDuration(500);
                        anim.setFillAfter(true);
                        fl_ListPanel.startAnimation(anim);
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

            // Each pen tab shows the list strip, highlights its own label, shows only its own list
            // and sets erase mode; Color, Size and Style turn erase off, Eraser turns it on.
            case R.id.tv_B_Color:

                ll_Brush_List_Panel.setVisibility(View.VISIBLE);
                tv_B_Style.setTextColor(getResources().getColor(R.color.white));
                tv_B_Color.setTextColor(getResources().getColor(R.color.b_color_4));
                tv_B_Size.setTextColor(getResources().getColor(R.color.white));
                tv_B_Eraser.setTextColor(getResources().getColor(R.color.white));
                // Leaving the Eraser tab through any other tab switches erase mode off.
                drawingView.setErase(false);

                ll_B_Style_Panel.setVisibility(View.GONE);
                ll_B_Color_Panel.setVisibility(View.VISIBLE);
                ll_B_Size_Panel.setVisibility(View.GONE);
                ll_B_Eraser_Panel.setVisibility(View.GONE);
                break;

            case R.id.tv_B_Eraser:

                ll_Brush_List_Panel.setVisibility(View.VISIBLE);
                tv_B_Style.setTextColor(getResources().getColor(R.color.white));
                tv_B_Color.setTextColor(getResources().getColor(R.color.white));
                tv_B_Size.setTextColor(getResources().getColor(R.color.white));
                tv_B_Eraser.setTextColor(getResources().getColor(R.color.b_color_4));
                // Erase stays on until Style, Color or Size is tapped; widths picked in the eraser
                // list go through the same setBrushSize.
                drawingView.setErase(true);

                ll_B_Style_Panel.setVisibility(View.GONE);
                ll_B_Color_Panel.setVisibility(View.GONE);
                ll_B_Size_Panel.setVisibility(View.GONE);
                ll_B_Eraser_Panel.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_B_Size:

                ll_Brush_List_Panel.setVisibility(View.VISIBLE);
                tv_B_Style.setTextColor(getResources().getColor(R.color.white));
                tv_B_Color.setTextColor(getResources().getColor(R.color.white));
                tv_B_Size.setTextColor(getResources().getColor(R.color.b_color_4));
                tv_B_Eraser.setTextColor(getResources().getColor(R.color.white));
                drawingView.setErase(false);

                ll_B_Style_Panel.setVisibility(View.GONE);
                ll_B_Color_Panel.setVisibility(View.GONE);
                ll_B_Size_Panel.setVisibility(View.VISIBLE);
                ll_B_Eraser_Panel.setVisibility(View.GONE);
                break;

            case R.id.tv_B_Style:

                ll_Brush_List_Panel.setVisibility(View.VISIBLE);
                tv_B_Style.setTextColor(getResources().getColor(R.color.b_color_4));
                tv_B_Color.setTextColor(getResources().getColor(R.color.white));
                tv_B_Size.setTextColor(getResources().getColor(R.color.white));
                tv_B_Eraser.setTextColor(getResources().getColor(R.color.white));
                drawingView.setErase(false);

                ll_B_Style_Panel.setVisibility(View.VISIBLE);
                ll_B_Color_Panel.setVisibility(View.GONE);
                ll_B_Size_Panel.setVisibility(View.GONE);
                ll_B_Eraser_Panel.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Hides both tool panels; each caller then makes exactly one visible.
     */
    private void manageVisibilities() {
        ll_magic_panel.setVisibility(View.GONE);
        ll_Brush_Panel.setVisibility(View.GONE);
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size. The
     * view must be laid out, since a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException. Each call allocates 4 bytes per pixel, so 1080 by 1080 takes about
     * 4.7 MB.
     */
    private Bitmap getLayoutBitmap(View view) {
        Bitmap bitmap1 = Bitmap.createBitmap(
                view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        // Captures the view as it is drawn now, including current child views such as the attached
        // DrawView.
        view.draw(canvas);
        return bitmap1;
    }

    /**
     * Set in onCreate to the incoming image.
     */
    private Bitmap bitmap;

}
