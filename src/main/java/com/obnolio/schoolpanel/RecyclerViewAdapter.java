/*
 * Binds Product rows into school cards for the grid. Each card loads an image with Glide, shows a
 * name and an address, and, when tapped, fires an ACTION_VIEW intent for a web address built from
 * the name. The list is the one the activity fills, so getItemCount and binding follow whatever it
 * holds at the time.
 */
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
    List<Product> schools;
    public Context context;

    //constructor and getting values through contructor
    public RecyclerViewAdapter(List<Product> schools, Context context) {
        this.schools = schools;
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
        // The image path comes from getInfo1, the name from getInfo2 and the address line from
        // getInfo8.
        final Product school = schools.get(position);

        mDatabaseHelper = new DatabaseHelper(context);
        //bind the data with the viewholdercontent
        Glide.with(context)
                .load("http://www.campusportal.example/images/"+school.getInfo1())
                .into(holder.schoolImage);

        holder.schoolName.setText(school.getInfo2());
        holder.schoolAddress.setText(school.getInfo8());


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The name becomes the goto query value, and each & is turned into %26 so it is
                // not read as a parameter separator. For example, "Arts & Science" gives
                // ?goto=Arts %26 Science; other characters pass through unchanged.
                if (school.getInfo2().indexOf("&") !=-1) {
                    intent.setData(Uri.parse("http://www.campusportal.example/?goto=" + school.getInfo2().replace("&", "%26")));
                }
                else {
                    intent.setData(Uri.parse("http://www.campusportal.example/?goto=" + school.getInfo2()));
                }

                // Started from the context handed to the constructor, which RecyclerViewActivity
                // sets to itself.
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return schools.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        //viewholder class
        public TextView textViewHolder;
        ImageView schoolImage;
        public TextView schoolName;
        public TextView schoolAddress;
        public TextView txtname3;
        CardView cardView;

        /**
         * Looks up, in the row_view_school layout, the image, the two text views and the card that
         * receives the click listener.
         */
        public Viewholder(View itemView) {
            super(itemView);


            schoolImage=itemView.findViewById(R.id.imageViewX);
            schoolName=itemView.findViewById(R.id.textViewTitleX);
            schoolAddress=itemView.findViewById(R.id.textViewAddress);

            cardView=itemView.findViewById(R.id.cardView3);
        }

    }

    public void toastMessage(String message){
        Toast.makeText(context,message, Toast.LENGTH_LONG).show();
    }



    }
