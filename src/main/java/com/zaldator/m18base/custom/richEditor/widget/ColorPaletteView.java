/*
 * Inflates a layout into a FrameLayout and shows COLORS in rvColor as a GridLayoutManager grid of
 * COLUMNS columns. The adapter reads the shared selected field on each bind. A click calls select,
 * which updates selected, rebinds the whole grid and reports the colour to the listener through
 * toHex.
 */
package com.zaldator.m18base.custom.richEditor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldator.m18base.R;

import java.util.Locale;

import butterknife.ButterKnife;

/**
 * A grid of colour swatches (RoundView); tapping one selects it and reports it as "#RRGGBB".
 */
public class ColorPaletteView extends FrameLayout {

    /** Reports the colour picked, as "#RRGGBB". */
    public interface OnColorChangeListener {
        void onColorChanged(String color);
    }

    /**
     * 24 opaque ARGB colours, three full rows of the 8-column grid; selected indexes this array.
     */
    public static final int[] COLORS = {
            0xFF000000, 0xFF424242, 0xFF757575, 0xFFBDBDBD, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B, 0xFF1A237E};
    private static final int COLUMNS = 8;

    public RecyclerView rvColor;
    public OnColorChangeListener onColorChangeListener;
    /** Index in COLORS of the selected swatch, -1 for none. */
    public int selected = -1;

    /**
     * Delegates with null attributes, as when the view is built in code.
     */
    public ColorPaletteView(@NonNull Context context) {
        this(context, null);
    }

    public ColorPaletteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the palette layout becomes this view's child before the grid is
        // set up.
        LayoutInflater.from(context).inflate(R.layout.m18base_view_color_palette, this, true);
        ButterKnife.bind(this);
        rvColor.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        rvColor.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A 32dp swatch in pixels, with size / 8 margins on each side: 64 px swatches get
                // 8 px margins at density 2.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, parent.getResources().getDisplayMetrics());
                RoundView swatch = new RoundView(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
                params.setMargins(size / 8, size / 8, size / 8, size / 8);
                swatch.setLayoutParams(params);
                return new RecyclerView.ViewHolder(swatch) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                RoundView swatch = (RoundView) holder.itemView;
                swatch.setBackgroundColor(COLORS[position]);
                swatch.setSelected(position == selected);
                // The position is read at click time, not captured at bind, so it stays right
                // after rebinding; a detached holder gives -1 (NO_POSITION), which select ignores.
                swatch.setOnClickListener(v -> select(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return COLORS.length;
            }
        });
    }

    /** Selects the swatch at index and tells the listener. */
    public void select(int index) {
        // Out-of-range indexes, including -1, change nothing and notify nobody.
        if (index < 0 || index >= COLORS.length) return;
        selected = index;
        // Rebinds every swatch so the old one loses its selected state and the new one gains it.
        if (rvColor.getAdapter() != null) rvColor.getAdapter().notifyDataSetChanged();
        // Also fires when the same swatch is picked again.
        if (onColorChangeListener != null) onColorChangeListener.onColorChanged(toHex(COLORS[index]));
    }

    public static String toHex(int color) {
        // Alpha is dropped: 0xFFF44336 gives "#F44336". Locale.ROOT keeps the digits ASCII in
        // every locale.
        return String.format(Locale.ROOT, "#%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Replaces any earlier listener; null stops reports.
     */
    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }
}
