package com.obnolio.schoolpanel;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.Viewholder> {
    List<Product> schnameList;
    public Context context;

    //constructor and getting values through contructor
    public RecyclerViewAdapter(List<Product> schnameList, Context context) {
        this.schnameList = schnameList;
        this.context = context;

    }
    Cursor cursor;
    DatabaseHelper mDatabaseHelper;

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_school, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
        final Product proLists = schnameList.get(position);

        mDatabaseHelper = new DatabaseHelper(context);
        //bind the data with the viewholdercontent
        Glide.with(context)
                .load("http://www.campusportal.example/images/"+proLists.getInfo1())
                .into(holder.txtname0);

        holder.txtname.setText(proLists.getInfo2());
        holder.txtname2.setText(proLists.getInfo8());


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (proLists.getInfo2().indexOf("&") !=-1) {
                    intent.setData(Uri.parse("http://www.campusportal.example/?goto=" + proLists.getInfo2().replace("&", "%26")));
                }
                else {
                    intent.setData(Uri.parse("http://www.campusportal.example/?goto=" + proLists.getInfo2()));
                }

                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return schnameList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        //viewholder class
        public TextView textViewHolder;
        ImageView txtname0;
        public TextView txtname;
        public TextView txtname2;
        public TextView txtname3;
        CardView cardView;

        public Viewholder(View itemView) {
            super(itemView);


            txtname0=itemView.findViewById(R.id.imageViewX);
            txtname=itemView.findViewById(R.id.textViewTitleX);
            txtname2=itemView.findViewById(R.id.textViewAddress);

            cardView=(CardView)itemView.findViewById(R.id.cardView3);
        }

    }

    public void toastMessage(String message){
        Toast.makeText(context,message, Toast.LENGTH_LONG).show();
    }



    }
