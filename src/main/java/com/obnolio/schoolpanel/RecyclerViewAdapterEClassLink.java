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

public class RecyclerViewAdapterEClassLink extends RecyclerView.Adapter<RecyclerViewAdapterEClassLink.Viewholder> {

    //context
    public Context context;
    //list of data
    List<Product> proLists;
    public RecyclerViewAdapterEClassLink(List<Product> proLists, Context context){
        //initializing the list and context
        this.proLists = proLists;
        this.context = context;
    }

    @Override
    public RecyclerViewAdapterEClassLink.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_school, parent, false);
        return new Viewholder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerViewAdapterEClassLink.Viewholder holder, int position) {
        //getting the item of the specified position
        final Product proList=proLists.get(position);
        Glide.with(context).load(proList.getInfo3()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.txtname0);

        if (!proList.getInfo8().equals("")) {
            holder.voteText.setText(proList.getInfo8());
            holder.textView.setText(proList.getInfo1());
        }
        else {
            if (proList.getInfo4().equals("")) {
                if (proList.getInfo5().indexOf("null") == -1) {
                    holder.voteText.setText(proList.getInfo5());
                } else {
                    holder.voteText.setText("");
                }
                holder.textView.setText(proList.getInfo1());
            } else {
                holder.voteText.setText(proList.getInfo5());
                holder.textView.setText(proList.getInfo1() + "\n" + proList.getInfo2());
            }
        }
        //opening the matching screen when the card is clicked
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!proList.getInfo4().equals("")) {
                    if (proList.getInfo3().indexOf("images")!=-1 && !proList.getInfo7().equals("")) {
                            Intent intent = new Intent(context, EditDataActivityProgbr.class);
                            intent.putExtra("d3tM", "4");
                            intent.putExtra("url", "http://www.campus-host.example/stat/?c4st3r=");
                            intent.putExtra("val1", proList.getInfo5());
                            intent.putExtra("pr0id", proList.getInfo4());
                            intent.putExtra("c0izd", proList.getInfo6());
                            intent.putExtra("t3R4", proList.getInfo7());
                            context.startActivity(intent);
                    }
                    else if (proList.getInfo3().indexOf("bgrd")!=-1 && !proList.getInfo7().equals("")) {
                        Intent intent = new Intent(context, EditDataActivityProgbr.class);
                        intent.putExtra("d3tM", "4");
                        intent.putExtra("url", "http://www.campus-host.example/stat/?c4st3r=");
                        intent.putExtra("val1", proList.getInfo5());
                        intent.putExtra("pr0id", proList.getInfo4());
                        intent.putExtra("c0izd", proList.getInfo6());
                        intent.putExtra("t3R4", proList.getInfo7());
                        context.startActivity(intent);
                    }
                    else {
                        if (proList.getInfo7().equals("")) {
                            Intent intent = new Intent(context, EditDataActivityProgbr.class);
                            intent.putExtra("d3tM", "3");
                            intent.putExtra("url", "http://www.campus-host.example/chann8/index3d.php?Fr2=");
                            intent.putExtra("tea0", proList.getInfo5());
                            intent.putExtra("val1", proList.getInfo1());
                            intent.putExtra("val2", proList.getInfo2());
                            intent.putExtra("pr0id", proList.getInfo4());
                            context.startActivity(intent);
                        }
                        else {toastMessage("Operation failed.");}
                    }
                }
                else {
                    if (proList.getInfo4().equals("")) {
                        if (proList.getInfo6().equals("")) {
                            Intent intent = new Intent(context, EClassRoom.class);
                            intent.putExtra("val1", proList.getInfo1());
                            intent.putExtra("val2", proList.getInfo2());
                            intent.putExtra("val3", proList.getInfo5());
                            context.startActivity(intent);
                        }
                        else if (!proList.getInfo6().equals("")){
                            Intent intent = new Intent(context, EditDataActivityProgbr.class);
                            intent.putExtra("d3tM", "2");
                            intent.putExtra("url", "http://www.campus-host.example/chann8/index3d.php?Fr20=");
                            intent.putExtra("clsn", proList.getInfo1());
                            intent.putExtra("pr0id", proList.getInfo2());
                            intent.putExtra("val2", proList.getInfo7());
                            intent.putExtra("val1", proList.getInfo8());
                            intent.putExtra("emql", proList.getInfo5());
                            intent.putExtra("pswd", proList.getInfo6());
                            context.startActivity(intent);
                        }
                    }

                }


            }
        });
    }
    @Override
    public int getItemCount() {
        //this method returns the number of items in the list
        return proLists.size();
    }
    public class Viewholder extends RecyclerView.ViewHolder{
        //views
        ImageView txtname0;
        TextView voteText;
        TextView textView;
        CardView cardView;

        public Viewholder(View itemView) {
            super(itemView);
            //getting views
            txtname0=(ImageView) itemView.findViewById(R.id.imageViewX);
            voteText=(TextView) itemView.findViewById(R.id.textViewTitleX);
            textView=(TextView) itemView.findViewById(R.id.textViewAddress);
            cardView=(CardView)itemView.findViewById(R.id.cardView3);
        }
    }

    private void toastMessage(String message){
        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }
}
