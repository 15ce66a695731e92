/*
 * Shows a list of Product records as card rows and, on tap, opens one of two screens depending on
 * which of the record's fields are empty. onCreateViewHolder inflates the row layout, and
 * Viewholder finds its four views once per row. onBindViewHolder fills the image, title and body
 * text, then attaches a click listener that captures the bound record, so the tap acts on that
 * row's data. The list and context are the caller's own references, and getItemCount reads the
 * list size live, so the caller must notify the adapter after changing the list.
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

public class RecyclerViewAdapterEClassLink extends RecyclerView.Adapter<RecyclerViewAdapterEClassLink.Viewholder> {

    //context
    public Context context;
    //list of data
    List<Product> classes;
    /**
     * Stores the caller's list reference as is, so later changes to that list show up on the next
     * bind.
     */
    public RecyclerViewAdapterEClassLink(List<Product> classes, Context context){
        //initializing the list and context
        this.classes = classes;
        this.context = context;
    }

    @Override
    public RecyclerViewAdapterEClassLink.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_school, parent, false);
        return new Viewholder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerViewAdapterEClassLink.Viewholder holder, int position) {
        //getting the item of the specified position
        final Product eClass=classes.get(position);
        // getInfo3 is used directly as the image source, with disk and memory caches off, so each
        // bind fetches the image again instead of reusing a cached copy.
        Glide.with(context).load(eClass.getInfo3()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.classImage);

        // A non-empty getInfo8 takes priority as the title; only when it is "" does getInfo4
        // decide the layout below.
        if (!eClass.getInfo8().equals("")) {
            holder.titleText.setText(eClass.getInfo8());
            holder.textView.setText(eClass.getInfo1());
        }
        else {
            if (eClass.getInfo4().equals("")) {
                // A substring check, so any getInfo5 containing "null" (for example "null" or "Mr
                // null") gives a blank title.
                if (eClass.getInfo5().indexOf("null") == -1) {
                    holder.titleText.setText(eClass.getInfo5());
                } else {
                    // The blank must be set explicitly, because a recycled holder would otherwise
                    // still show the previous row's title.
                    holder.titleText.setText("");
                }
                holder.textView.setText(eClass.getInfo1());
            } else {
                // With getInfo4 set, the body shows getInfo1 and getInfo2 on two lines, e.g.
                // "Math" and "Room 4" become "Math\nRoom 4".
                holder.titleText.setText(eClass.getInfo5());
                holder.textView.setText(eClass.getInfo1() + "\n" + eClass.getInfo2());
            }
        }
        //opening the matching screen when the card is clicked
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInfo4 is the first branch key: non-empty leads to the mode "4"/"3" screens or
                // a toast, and empty leads to EClassRoom or mode "2".
                if (!eClass.getInfo4().equals("")) {
                    // The image source is tested by substring: if it contains "images" or "bgrd"
                    // and getInfo7 is non-empty, both branches start the same mode "4" screen with
                    // the same extras.
                    if (eClass.getInfo3().indexOf("images")!=-1 && !eClass.getInfo7().equals("")) {
                            Intent intent = new Intent(context, EditDataActivityProgbr.class);
                            intent.putExtra("d3tM", "4");
                            intent.putExtra("url", "http://www.campus-host.example/stat/?c4st3r=");
                            intent.putExtra("val1", eClass.getInfo5());
                            intent.putExtra("pr0id", eClass.getInfo4());
                            intent.putExtra("c0izd", eClass.getInfo6());
                            intent.putExtra("t3R4", eClass.getInfo7());
                            context.startActivity(intent);
                    }
                    else if (eClass.getInfo3().indexOf("bgrd")!=-1 && !eClass.getInfo7().equals("")) {
                        Intent intent = new Intent(context, EditDataActivityProgbr.class);
                        intent.putExtra("d3tM", "4");
                        intent.putExtra("url", "http://www.campus-host.example/stat/?c4st3r=");
                        intent.putExtra("val1", eClass.getInfo5());
                        intent.putExtra("pr0id", eClass.getInfo4());
                        intent.putExtra("c0izd", eClass.getInfo6());
                        intent.putExtra("t3R4", eClass.getInfo7());
                        context.startActivity(intent);
                    }
                    else {
                        // Otherwise, an empty getInfo7 opens mode "3" with the name and both text
                        // values. A non-empty getInfo7 only shows the failure toast and starts
                        // nothing.
                        if (eClass.getInfo7().equals("")) {
                            Intent intent = new Intent(context, EditDataActivityProgbr.class);
                            intent.putExtra("d3tM", "3");
                            intent.putExtra("url", "http://www.campus-host.example/chann8/index3d.php?Fr2=");
                            intent.putExtra("tea0", eClass.getInfo5());
                            intent.putExtra("val1", eClass.getInfo1());
                            intent.putExtra("val2", eClass.getInfo2());
                            intent.putExtra("pr0id", eClass.getInfo4());
                            context.startActivity(intent);
                        }
                        else {toastMessage("Operation failed.");}
                    }
                }
                else {
                    if (eClass.getInfo4().equals("")) {
                        // With getInfo4 empty, an empty getInfo6 opens EClassRoom with three
                        // values. Any other getInfo6 opens mode "2", which also carries getInfo5
                        // and getInfo6 under separate keys.
                        if (eClass.getInfo6().equals("")) {
                            Intent intent = new Intent(context, EClassRoom.class);
                            intent.putExtra("val1", eClass.getInfo1());
                            intent.putExtra("val2", eClass.getInfo2());
                            intent.putExtra("val3", eClass.getInfo5());
                            context.startActivity(intent);
                        }
                        else if (!eClass.getInfo6().equals("")){
                            Intent intent = new Intent(context, EditDataActivityProgbr.class);
                            intent.putExtra("d3tM", "2");
                            intent.putExtra("url", "http://www.campus-host.example/chann8/index3d.php?Fr20=");
                            intent.putExtra("clsn", eClass.getInfo1());
                            intent.putExtra("pr0id", eClass.getInfo2());
                            intent.putExtra("val2", eClass.getInfo7());
                            intent.putExtra("val1", eClass.getInfo8());
                            intent.putExtra("emql", eClass.getInfo5());
                            intent.putExtra("pswd", eClass.getInfo6());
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
        return classes.size();
    }
    /**
     * Holds the row's views so each bind avoids calling findViewById again.
     */
    public class Viewholder extends RecyclerView.ViewHolder{
        //views
        ImageView classImage;
        TextView titleText;
        TextView textView;
        CardView cardView;

        public Viewholder(View itemView) {
            super(itemView);
            //getting views
            classImage=itemView.findViewById(R.id.imageViewX);
            titleText=itemView.findViewById(R.id.textViewTitleX);
            textView=itemView.findViewById(R.id.textViewAddress);
            cardView=itemView.findViewById(R.id.cardView3);
        }
    }

    /**
     * Uses the adapter's stored context, so the toast appears for whichever screen created the
     * adapter.
     */
    private void toastMessage(String message){
        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }
}
