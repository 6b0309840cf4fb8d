/*
 * Supplies a RecyclerView with one cell per wallpaper number, and builds each cell in code as a
 * vertical LinearLayout holding a preview ImageView followed by a caption TextView. Binding looks
 * up a preview in the shared BitmapCache under the key "<number>_wallpaper". On a miss it shows a
 * loading drawable and passes that same key to an AvatarLoadTask. Binding also tags each cell with
 * its wallpaper number and a lock flag, and the holder's click handler reads those tags back to
 * fill the arguments of a WallpaperFragment shown through DialerHelper.
 */
package ui.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.iosdialer.callscreen.R;

import java.util.ArrayList;

import app.callui.AvatarLoadTask;
import app.callui.BitmapCache;
import app.callui.DialerHelper;

public final class WallpaperAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final Activity activity;
    /**
     * Position i displays wallpaperNumbers.get(i), and that value also gives the cell's caption
     * and cache key.
     */
    public final ArrayList<Integer> wallpaperNumbers;
    public final int screenWidth, screenHeight;
    public final String textColor;
    public final String themeColor;
    public final int textStyle;
    public final Typeface typeface;
    public final BitmapCache imageCache;

    public WallpaperAdapter(Context context, Activity activity, ArrayList<Integer> wallpaperNumbers, int screenWidth, int screenHeight, String themeColor, String textColor, int textStyle, Typeface typeface ) {
        this.context = context;
        this.activity = activity;
        this.wallpaperNumbers = wallpaperNumbers;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.textColor = textColor;
        this.themeColor = themeColor;
        this.textStyle = textStyle;
        this.typeface = typeface;

        // The cache is one shared instance, and createCache runs here before any bind reads its
        // lruCache.
        imageCache = BitmapCache.getInstance();
        imageCache.createCache();
    }



    // Create new views (invoked by the layout manager)
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout layout = new LinearLayout(context);
        // With integer math, a cell on a 1080x1920 screen is 1080*33/100 = 356 by 1920*35/100 =
        // 672 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (
                        (int) (screenWidth*33/100),
                        (int) (screenHeight*35/100)
                );
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams imageParams= new RelativeLayout.LayoutParams
                (
                        (int) (screenWidth*30/100),
                        (int) (screenHeight*30/100)
                );
        image.setLayoutParams(imageParams);
        // The image must be added first and the label second, because WallpaperViewHolder fetches
        // them with getChildAt(0) and getChildAt(1).
        layout.addView(image);

        TextView label = new TextView(context);
        lp = new LinearLayout.LayoutParams
                (
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        label.setLayoutParams(lp);
        label.setGravity(Gravity.LEFT);
        DialerHelper.styleText(label, 9, textStyle, textColor, typeface, 0);
        // Left padding is 2% and top padding 1% of the screen width, for example 21 and 10 pixels
        // at width 1080.
        label.setPadding((int) (screenWidth*2/100), (int) (screenWidth/100), 0,0);
        layout.addView(label);

        WallpaperViewHolder holder = new WallpaperViewHolder(layout);

        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
        // The holder's own adapter position can be -1 (NO_POSITION) while the adapter is updating,
        // and the range check below rejects that value.
        final int pos = wallpaperHolder.getAdapterPosition();


        if (wallpaperNumbers != null && pos >= 0 && pos < wallpaperNumbers.size() ) {
            // Null defaults
            Bitmap bitmap = null;

            String cachedImageKey = String.valueOf(wallpaperNumbers.get(pos)) + "_wallpaper";
            if (cachedImageKey != null) {
                bitmap = (Bitmap) imageCache.lruCache.get(cachedImageKey);
            }
            // Check for the bitmap in the cache
            if (bitmap != null) {
                // Use cached version of the photo
                wallpaperHolder.image.setImageBitmap(bitmap);
            } else {
                // Load image in the background
                wallpaperHolder.image.setImageResource(R.drawable.ic_loading);
                // The loader asks for 28% of each screen dimension, just under the 30% image view,
                // for example 302x537 on a 1080x1920 screen.
                AvatarLoadTask avatarLoadTask = new AvatarLoadTask(this, (int) (screenWidth*28/100), (int) (screenHeight*28/100), context);
                avatarLoadTask.execute(cachedImageKey);
            }

            String wallpaperTitle = context.getResources().getString(R.string.wallpaper) + " " +  String.valueOf(wallpaperNumbers.get(pos));
            wallpaperHolder.label.setText(wallpaperTitle);
            // These tags are the only data onClick gets, so every bound cell carries its number
            // and a lock flag, which is fixed at "NO" here.
            wallpaperHolder.itemView.setTag(R.string.TAG_WALLPAPER_NUMBER, wallpaperNumbers.get(pos));
            wallpaperHolder.itemView.setTag(R.string.TAG_WALLPAPER_LOCKED, "NO");

        }
    }

    @Override
    public final int getItemCount() {
        return wallpaperNumbers.size();
    }



    // Holds the preview image and label of one wallpaper; a click opens the apply screen.
    public final class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView label;

        public WallpaperViewHolder(LinearLayout v) {
            super(v);

            image = (ImageView) v.getChildAt(0);
            label = (TextView) v.getChildAt(1);

            // The whole cell is the click target, so onClick receives this layout, which holds the
            // tags.
            v.setOnClickListener(this);
        }


        @Override
        public final void onClick(View view) {
            // Unboxing to int relies on onBindViewHolder having already tagged this view.
            int wallpaperNumber = (int) view.getTag(R.string.TAG_WALLPAPER_NUMBER);
            String lockStatus = (String) view.getTag(R.string.TAG_WALLPAPER_LOCKED);

            Bundle extras = new Bundle();
            extras.putString("heading", context.getResources().getString(R.string.apply_wallpaper));
            extras.putInt("wallpaperNumber", wallpaperNumber);
            extras.putString("isWallpaperLocked", lockStatus);
            extras.putString("themeColor", themeColor);
            WallpaperFragment fragment = new WallpaperFragment();
            fragment.setArguments(extras);
            DialerHelper.showFragment(context, fragment);
        }
    }

}
