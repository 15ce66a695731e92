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
    List<Product> schnameList;
    public RecyclerViewAdapterFood2(List<Product> schnameList, Context context){
        //initializing the list and context
        this.schnameList = schnameList;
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
        final Product proLists=schnameList.get(position);
        Glide.with(context).load("http://www.campus-host.example/chann8/MktImage2/" + proLists.getInfo3()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.txtname0);
        //attaching the item of the specified position to the views
        holder.txtname.setText(proLists.getInfo2());
        if (proLists.getInfo5().equals("0")) {
            holder.qtyHoldr.setText("\n\nPrice:"+proLists.getInfo8()+"\nQty:Available\nDated:"+proLists.getInfo9()+"\nPhone:"+proLists.getInfo10()+"\n Order:"+proLists.getInfo6()+"\nClick ");
        }
        else {
            holder.qtyHoldr.setText("\n\nPrice:"+proLists.getInfo8()+"\nQty:"+proLists.getInfo5()+"\nDated:"+proLists.getInfo9()+"\nPhone:"+proLists.getInfo10()+"\nOrder:"+proLists.getInfo6()+"\nClick Me");
        }
        //opening the product screen when the card is clicked
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ProductEditActivity.class);
                intent.putExtra("img30",proLists.getInfo1());
                intent.putExtra("nm3a",proLists.getInfo2());
                intent.putExtra("img3",proLists.getInfo3());
                if (proLists.getInfo5().equals("0")) {
                    intent.putExtra("qty","Available");
                }
                else {
                    intent.putExtra("qty",proLists.getInfo5());
                }
                intent.putExtra("pric3",proLists.getInfo8());
                intent.putExtra("R3vw",proLists.getInfo9());
                intent.putExtra("ord3r",proLists.getInfo6());
                intent.putExtra("desc",proLists.getInfo7());
                intent.putExtra("gsm",proLists.getInfo10());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        //this method returns the number of items in the list
        return schnameList.size();
    }
    public class Viewholder extends RecyclerView.ViewHolder{
        //views
        ImageView txtname0;
        public TextView txtname,qtyHoldr;
        CardView cardView;
        public Viewholder(View itemView) {
            super(itemView);
            //getting views
            txtname0=(ImageView) itemView.findViewById(R.id.imageViewX);
            txtname=(TextView) itemView.findViewById(R.id.textViewTitleX);
            qtyHoldr=(TextView) itemView.findViewById(R.id.textViewAddress);
            cardView=(CardView)itemView.findViewById(R.id.cardView3);
        }
    }
}
