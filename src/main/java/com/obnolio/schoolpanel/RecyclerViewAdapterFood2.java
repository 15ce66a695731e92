/*
 * Shows Product records as product cards: an image from a fixed base path, the name as the title,
 * and a multi-line details block. A tap opens ProductEditActivity with the record's fields as
 * extras. It uses the same row layout and view ids as the class-link adapter. A quantity of
 * exactly "0" is shown as "Available" on the card, and the same substitution is made in the extra
 * passed on a tap, so both screens agree.
 */
package com.obnolio.schoolpanel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RecyclerViewAdapterFood2 extends RecyclerView.Adapter<RecyclerViewAdapterFood2.Viewholder>{
    //context
    public Context context;
    //list of data
    List<Product> products;
    /**
     * Keeps the caller's list reference, so getItemCount and binding always read its current
     * contents.
     */
    public RecyclerViewAdapterFood2(List<Product> products, Context context){
        //initializing the list and context
        this.products = products;
        this.context = context;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_school, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder( final Viewholder holder, int position) {
        //getting the item of the specified position
        final Product product=products.get(position);
        // getInfo3 is treated as a file name appended to a fixed base path, e.g. "rice.jpg"
        // becomes ".../MktImage2/rice.jpg". Both caches are off, so the image is fetched again on
        // every bind.
        Glide.with(context).load("http://www.campus-host.example/chann8/MktImage2/" + product.getInfo3()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.productImage);
        //attaching the item of the specified position to the views
        holder.productName.setText(product.getInfo2());
        // An exact string compare: only "0" becomes "Available", while "00" or " 0" is printed as
        // given.
        if (product.getInfo5().equals("0")) {
            // The two leading newlines push the details below the title area. The two branches
            // differ only in the quantity text and in the trailing "Click"/"Click Me" wording.
            holder.productDetails.setText("\n\nPrice:"+product.getInfo8()+"\nQty:Available\nDated:"+product.getInfo9()+"\nPhone:"+product.getInfo10()+"\n Order:"+product.getInfo6()+"\nClick ");
        }
        else {
            holder.productDetails.setText("\n\nPrice:"+product.getInfo8()+"\nQty:"+product.getInfo5()+"\nDated:"+product.getInfo9()+"\nPhone:"+product.getInfo10()+"\nOrder:"+product.getInfo6()+"\nClick Me");
        }
        //opening the product screen when the card is clicked
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras repeat the values behind the card, so the edit screen starts with
                // what the row showed, including the "Available" substitution for quantity.
                Intent intent = new Intent(context,ProductEditActivity.class);
                intent.putExtra("img30",product.getInfo1());
                intent.putExtra("nm3a",product.getInfo2());
                intent.putExtra("img3",product.getInfo3());
                if (product.getInfo5().equals("0")) {
                    intent.putExtra("qty","Available");
                }
                else {
                    intent.putExtra("qty",product.getInfo5());
                }
                intent.putExtra("pric3",product.getInfo8());
                intent.putExtra("R3vw",product.getInfo9());
                intent.putExtra("ord3r",product.getInfo6());
                intent.putExtra("desc",product.getInfo7());
                intent.putExtra("gsm",product.getInfo10());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        //this method returns the number of items in the list
        return products.size();
    }
    /**
     * Caches the image, the two text views and the card that receives the click listener, found
     * once when the row is created.
     */
    public class Viewholder extends RecyclerView.ViewHolder{
        //views
        ImageView productImage;
        public TextView productName,productDetails;
        CardView cardView;
        public Viewholder(View itemView) {
            super(itemView);
            //getting views
            productImage=itemView.findViewById(R.id.imageViewX);
            productName=itemView.findViewById(R.id.textViewTitleX);
            productDetails=itemView.findViewById(R.id.textViewAddress);
            cardView=itemView.findViewById(R.id.cardView3);
        }
    }
}
