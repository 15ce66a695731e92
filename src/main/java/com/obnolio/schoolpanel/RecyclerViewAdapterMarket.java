/*
 * Binds a list of Product records to card rows in a RecyclerView. Each row shows an image from
 * getInfo1, a title from getInfo2 and a three-line block from getInfo3 to getInfo5. A tap on the
 * card may show a toast or open PubFoodShop, depending on the host context's class name, getInfo9
 * and getInfo10. The list and context passed to the constructor are kept for the adapter's
 * lifetime and read on every bind.
 */
package com.obnolio.schoolpanel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RecyclerViewAdapterMarket extends RecyclerView.Adapter<RecyclerViewAdapterMarket.Viewholder> {

    /**
     * Held by reference, not copied. getItemCount reads its current size, so changes to this list
     * only appear after the adapter is notified.
     */
    List<Product> stores;
    /**
     * Used for Glide requests, toasts and starting PubFoodShop. Its class name also decides
     * whether card taps do anything.
     */
    public Context context;

    public RecyclerViewAdapterMarket(List<Product> stores,Context c){
        this.stores = stores;
        this.context = c;
    }

    @Override
    public RecyclerViewAdapterMarket.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        Viewholder viewholder = new Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_school,parent,false));
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapterMarket.Viewholder holder, final int position) {
        final Product store = stores.get(position);
        // Only values of two or more characters count as an image source. Rows are recycled, so
        // clearing the view in the other branch stops a previous row's picture from staying on
        // screen.
        if (store.getInfo1().length()>1) {
            // Both the disk and memory caches are skipped, so the image is fetched again on every
            // bind.
            Glide.with(context)
                    .load(store.getInfo1())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
        }
        // The string concatenation shows a null value as the text "null" instead of throwing.
        holder.storeName.setText(""+store.getInfo2());
        // The two leading line breaks push the three fields down inside the row. Each field then
        // gets its own line.
        holder.txtAdd.setText("\n \n" +
                ""+store.getInfo3() +
                "\n"+store.getInfo4()+
                "\n"+store.getInfo5());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the host is MarketSearchResult2, taps are ignored entirely.
                if (!(context.getClass()+"").contains("MarketSearchResult2")) {
                    // An empty getInfo9 only shows a toast, and only when the signed-in account
                    // key equals getInfo10. Any other value opens PubFoodShop with the image, name
                    // and getInfo6 as extras.
                    if (store.getInfo9().equals("")){
                        if (MainActivity.getAccountKey().equals(store.getInfo10())) {
                            toastMessage("Visit back your visitor");
                        }
                    }else {
                        Intent intent = new Intent(context, PubFoodShop.class);
                        intent.putExtra("schimg", store.getInfo1());
                        intent.putExtra("schnme", store.getInfo2());
                        intent.putExtra("inv2", store.getInfo6());
                        context.startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return stores.size();
    }
    public void toastMessage (String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up the four row views once per inflated row so later binds reuse them.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        public TextView storeName;
        public TextView txtAdd;
        ImageView imageView;
        CardView cardView;

        public Viewholder(View item){
            super(item);
            imageView = item.findViewById(R.id.imageViewX);
            storeName = item.findViewById(R.id.textViewTitleX);
            txtAdd = item.findViewById(R.id.textViewAddress);
            cardView = item.findViewById(R.id.cardView3);
        }
    }
}
