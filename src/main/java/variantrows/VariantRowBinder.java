/*
 * Adapts one option's values into tappable text items for a RecyclerView. When run, it attaches
 * itself as the adapter and then adds the row to the root layout. An item takes the theme colour
 * if its name equals the value the CommonVariant has selected for this option, and grey otherwise.
 * A tap records the choice on the variant and redraws every item.
 */
package variantrows;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.VariantOption;

import com.belrito.base.CommonVariant;
import com.belrito.base.util.CommonUtils;

/** An option's values as a row of the BLOCK selector. */
public class VariantRowBinder extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Runnable {
    public final RecyclerView recyclerView;
    public final CommonVariant variant;
    public final VariantOption option;
    public final LinearLayout root, row;

    public VariantRowBinder(RecyclerView recyclerView, CommonVariant variant, VariantOption option, LinearLayout root, LinearLayout row) {
        this.recyclerView = recyclerView;
        this.variant = variant;
        this.option = option;
        this.root = root;
        this.row = row;
    }

    @Override
    public void run() {
        // The adapter is set before the row joins the layout, so the row's first layout already
        // has its items.
        recyclerView.setAdapter(this);
        root.addView(row);
    }

    @Override
    public int getItemCount() {
        return option.getValues().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView value = new TextView(parent.getContext());
        // 12 dp of horizontal padding and half of it, 6 dp, vertically.
        int padding = CommonUtils.dpToPx(parent.getContext(), 12);
        value.setPadding(padding, padding / 2, padding, padding / 2);
        return new RecyclerView.ViewHolder(value) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        String value = option.getValues().get(position).name();
        text.setText(value);
        text.setTextColor(value.equals(variant.selected.get(option.name())) ? CommonUtils.getThemeColor() : Color.GRAY);
        text.setOnClickListener(v -> {
            variant.choose(option.name(), value);
            // A full refresh is needed because the previously highlighted item, anywhere in the
            // list, must turn grey again.
            notifyDataSetChanged();
        });
    }
}
