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

    List<Product> schnameList;
    public Context context;

    public RecyclerViewAdapterMarket(List<Product> schnameList,Context c){
        this.schnameList = schnameList;
        this.context = c;
    }

    @Override
    public RecyclerViewAdapterMarket.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        Viewholder viewholder = new Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_school,parent,false));
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapterMarket.Viewholder holder, final int position) {
        final Product proLists = schnameList.get(position);
        if (proLists.getInfo1().length()>1) {
            Glide.with(context)
                    .load(proLists.getInfo1())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
        }
        holder.txtname.setText(""+proLists.getInfo2());
        holder.txtAdd.setText("\n \n" +
                ""+proLists.getInfo3() +
                "\n"+proLists.getInfo4()+
                "\n"+proLists.getInfo5());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(context.getClass()+"").contains("MarketSearchResult2")) {
                    if (proLists.getInfo9().equals("")){
                        if (MainActivity.getAccountKey().equals(proLists.getInfo10())) {
                            toastMessage("Visit back your visitor");
                        }
                    }else {
                        Intent intent = new Intent(context, PubFoodShop.class);
                        intent.putExtra("schimg", proLists.getInfo1());
                        intent.putExtra("schnme", proLists.getInfo2());
                        intent.putExtra("inv2", proLists.getInfo6());
                        context.startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return schnameList.size();
    }
    public void toastMessage (String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        public TextView txtname;
        public TextView txtAdd;
        ImageView imageView;
        CardView cardView;

        public Viewholder(View item){
            super(item);
            imageView = (ImageView) item.findViewById(R.id.imageViewX);
            txtname = (TextView) item.findViewById(R.id.textViewTitleX);
            txtAdd = (TextView) item.findViewById(R.id.textViewAddress);
            cardView = (CardView) item.findViewById(R.id.cardView3);
        }
    }
}
