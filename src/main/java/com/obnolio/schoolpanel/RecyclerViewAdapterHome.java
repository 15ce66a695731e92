/*
 * Fills a RecyclerView with home tiles, each row showing a Product2's title and image in a card,
 * and turns a tap on a card into navigation. onCreateViewHolder inflates home_row and the
 * Viewholder caches its three views. onBindViewHolder fills those views and attaches a click
 * listener that tests the tile title against a fixed chain of names, where the first match wins.
 * Almost every branch checks connectivity first and, when offline, shows a toast and starts
 * MainActivity instead. E-Report also needs rows in the cursor from DatabaseHelper.getDatam(), the
 * two launch branches read MainActivity's static account key and id, and most category branches
 * open MarketSearchResult with a short code in the crspt extra.
 */
package com.obnolio.schoolpanel;

import static com.obnolio.schoolpanel.DetectConnection.checkInternetConnection;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows come from Product2 items, and the nested Viewholder is the holder type, so binding can
 * reach its package-private imageView and cardView fields directly.
 */
public class RecyclerViewAdapterHome extends RecyclerView.Adapter<RecyclerViewAdapterHome.Viewholder> {

    /**
     * Read by getItemCount and onBindViewHolder on each call. The constructor keeps the caller's
     * list reference rather than a copy, so the adapter sees whatever that list holds when the
     * RecyclerView asks.
     */
    List<Product2> proList;

    /**
     * Both arguments are stored as given. The stored context is what the click handler later uses
     * for toasts, the database helper, the connectivity check and each startActivity call.
     */
    public RecyclerViewAdapterHome(List<Product2> productList, Context context) {

        this.proList = productList;
        this.context = context;
    }

    public Context context;

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int ViewType) {
        // Inflates with attachToRoot false because the RecyclerView adds the row itself. The
        // parent is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_row, parent, false);
        Viewholder viewHolder = new Viewholder(view); return viewHolder;
    }

    /**
     * These fields belong to the adapter, not to a row. Each bind replaces mDatabaseHelper and
     * each tap replaces cursor, so a tap on any row uses the helper created by the most recent
     * bind.
     */
    DatabaseHelper mDatabaseHelper; Cursor cursor;
    @Override
    public void onBindViewHolder(RecyclerViewAdapterHome.Viewholder viewholder, int position) {
        // Captured by the click listener below, which reads this item's title when the card is
        // tapped.
        final Product2 proLists = proList.get(position);
        mDatabaseHelper = new DatabaseHelper(context);
        // A recycled holder keeps whatever state its views last had, so visibility is set again on
        // each bind.
        viewholder.textView.setVisibility(View.VISIBLE);
        viewholder.imageView.setVisibility(View.VISIBLE);
        viewholder.cardView.setVisibility(View.VISIBLE);

        viewholder.textView.setText(proLists.getTitle() );
        // getImage supplies a drawable resource id, since setImageResource takes an int resource
        // id.
        viewholder.imageView.setImageResource(proLists.getImage());

        // Opens the screen that matches the tile's title
        viewholder.cardView.setOnClickListener(new View.OnClickListener() {
            // Matching is a case-sensitive substring test through indexOf. The chain is tried from
            // top to bottom, so the first listed name found in the title decides the branch. A
            // title that matches none of the names starts MainActivity without any connectivity
            // check.
            @Override
            public void onClick(View view) { cursor = mDatabaseHelper.getDatam();
                if (proLists.getTitle().indexOf("Digital Schools" ) != -1) {
                    // An offline tap shows a toast and starts MainActivity, and the return keeps
                    // RecyclerViewActivity from also starting. Later branches get the same effect
                    // with either a return or an else.
                    if ( !  checkInternetConnection( context )) {
                        toastMessage("No internet connection!" );
                        context.startActivity(new Intent(context, MainActivity.class)); return;
                    }
                    context.startActivity(new Intent(context, RecyclerViewActivity.class));
                }  else if (proLists.getTitle().indexOf("E-Report" ) != -1) { if( !  checkInternetConnection( context )) {  toastMessage("No internet connection!" );
                    context.startActivity(new Intent(context, MainActivity.class));}
                    else{
                        if (cursor.getCount() == 0) {toastMessage("Link up to your school first."); }
                        else{
                            Intent serviceIntent = new Intent(context, EReport.class);  context.startActivity(serviceIntent);
                        }
                    }
                }
                else if (proLists.getTitle().indexOf("E-Note" ) != -1) {if(! checkInternetConnection(context )) {  toastMessage("No internet connection!" );
                    // E-Note returns after starting MainActivity when offline. Online, it opens
                    // EClassLink with no extras.
                    context.startActivity(new Intent(context, MainActivity.class));  return; }
                    context.startActivity(new Intent(context, EClassLink.class));
                }
                else if (proLists.getTitle().indexOf("Business Launch" ) != -1) {if( !  checkInternetConnection( context )) {  toastMessage("No internet connection!" );
                    // The offline path for Business Launch matches the others. Online, the result
                    // depends on MainActivity's static account key and account id.
                    context.startActivity(new Intent(context, MainActivity.class));}
                    else{
                        // When getAccountKey is empty, nothing happens here. No toast is shown and
                        // no screen is started.
                        if( ! MainActivity.getAccountKey().equals("")) {
                            // Business settings open only when getAccountId is exactly one
                            // character other than "0". For example, "5" opens BizSetting, while
                            // "0", "" or "12" fall through to the registration form.
                            if(MainActivity.getAccountId().length() == 1 && (! MainActivity.getAccountId().equals("0") && ! MainActivity.getAccountId().equals("")) ) {
                                Intent serviceIntent = new Intent(context, BizSetting.class);     context.startActivity(serviceIntent);}

                            else{
                                // The form gets three display strings under dsF13ld1 to dsF13ld3
                                // and the value "1" under dsF13ldx. Product Launch sends the same
                                // keys with its own strings and "2".
                                Intent appIntent = new Intent(context, RegiserUpload.class);
                                appIntent.putExtra("dsF13ld1","BUSINESS NAME" );     appIntent.putExtra("dsF13ld2","GSM NUMBER" );   appIntent.putExtra("dsF13ld3","ADDRESS" );
                                appIntent.putExtra( "dsF13ldx","1"); context.startActivity(appIntent);
                            }
                        }
                    }
                }
                else if (proLists.getTitle().indexOf("Product Launch" ) != -1) {if( !  checkInternetConnection( context )) {  toastMessage("No internet connection!" );
                    // For Product Launch, an account id that fails the check shows a toast and
                    // returns to MainActivity. Business Launch sends such an id to the
                    // registration form instead.
                    context.startActivity(new Intent(context, MainActivity.class));}
                    else{
                        // As with Business Launch, an empty getAccountKey makes the tap do nothing.
                        if( ! MainActivity.getAccountKey().equals("")) {
                           // The product form accepts getAccountId of one or two characters other
                           // than "0". So "12" reaches this form but would not open BizSetting
                           // above. "0", "" or "123" get the toast and go back to MainActivity.
                           if( ! MainActivity.getAccountId().equals("0") && ! MainActivity.getAccountId().equals("") && MainActivity.getAccountId().length() <= 2) {
                                             Intent appIntent = new Intent(context, RegiserUpload.class);
                                            appIntent.putExtra("dsF13ld1","PRODUCT NAME" );     appIntent.putExtra("dsF13ld2","PRICE PER UNIT" );
                                              appIntent.putExtra("dsF13ld3","QTY " );
                                            appIntent.putExtra( "dsF13ldx","2"); context.startActivity(appIntent);
                            } else{
                               toastMessage("Open business account first!" ); context.startActivity(new Intent(context, MainActivity.class));
                            }
                         }
                    }
                }
                else if (proLists.getTitle().indexOf("Open Market" ) != -1 || proLists.getTitle().indexOf("Market Place" ) != -1) {
                   // Open Market and Market Place share this branch. Online, the notice toast is
                   // shown first and then PubMarketPlace opens with an empty d3tM extra. The
                   // devotion branch passes "3" under the same key.
                   if( !  checkInternetConnection( context )) {  toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return; }
                     Intent serviceIntent = new Intent(context, PubMarketPlace.class);
                     toastMessage("Market positioning depends on\n prevailing market conditions");
                    serviceIntent.putExtra("d3tM", ""); context.startActivity(serviceIntent);
                     }
                else if (proLists.getTitle().indexOf("Food Joints" ) != -1 || proLists.getTitle().indexOf("Restaurant" ) != -1
                        || proLists.getTitle().indexOf("Hotel " ) != -1 || proLists.getTitle().indexOf("Bakery" ) != -1
                        || proLists.getTitle().indexOf("Cake" ) != -1 || proLists.getTitle().indexOf("Confectionery" ) != -1
                        || proLists.getTitle().indexOf("Delicacy" ) != -1 || proLists.getTitle().indexOf("Cake & Bakery" ) != -1) {
                    // The outer test accepts eight substrings, and the inner chain picks the crspt
                    // code. The intent built here serves Food Joints. The later checks build a
                    // fresh intent to the same screen, which gives the same result.
                    if( !  checkInternetConnection( context )) {  toastMessage("No internet connection!" );
                        context.startActivity(new Intent(context, MainActivity.class));  }
                    else { Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                        // The first substring present wins. "Cake & Bakery" contains "Bakery", so
                        // it gets "BA" before the Cake checks are reached. A title that passed the
                        // outer test on "Hotel " but lacks "Hotel Booking", such as "Hotel Rooms",
                        // matches no inner check and opens MarketSearchResult with no crspt extra.
                        if (proLists.getTitle().indexOf("Food Joints" ) != -1){
                            serviceIntent.putExtra( "crspt","OO"); }
                        else if (proLists.getTitle().indexOf("Restaurant" ) != -1){
                            serviceIntent = new Intent(context, MarketSearchResult.class);
                            serviceIntent.putExtra( "crspt","RES");}
                        else if (proLists.getTitle().indexOf("Hotel Booking" ) != -1){
                            serviceIntent = new Intent(context, MarketSearchResult.class);
                            serviceIntent.putExtra( "crspt","HOT");}
                        else if (proLists.getTitle().indexOf("Bakery" ) != -1){
                            serviceIntent = new Intent(context, MarketSearchResult.class);
                            serviceIntent.putExtra( "crspt","BA");}
                        else if (proLists.getTitle().indexOf("Cake" ) != -1){
                            serviceIntent = new Intent(context, MarketSearchResult.class);
                            serviceIntent.putExtra( "crspt","Ca");}
                        else if (proLists.getTitle().indexOf("Cake & Bakery" ) != -1){
                            serviceIntent = new Intent(context, MarketSearchResult.class);
                            serviceIntent.putExtra( "crspt","Ca");}
                        else if (proLists.getTitle().indexOf("Confectionery" ) != -1){
                            serviceIntent = new Intent(context, MarketSearchResult.class);
                            serviceIntent.putExtra( "crspt","Conf");}
                        else if (proLists.getTitle().indexOf("Delicacy" ) != -1){
                            serviceIntent = new Intent(context, MarketSearchResult.class);
                            serviceIntent.putExtra( "crspt","Deli");}
                        context.startActivity(serviceIntent);
                    }
                }
                else if (proLists.getTitle().indexOf("Home Delivery" ) != -1) {
                    // Home Delivery opens ShopSearchResult instead of MarketSearchResult, and its
                    // code goes under crspt2, not crspt.
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      } Intent serviceIntent = new Intent(context, ShopSearchResult.class);
                       serviceIntent.putExtra( "crspt2","HOM");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Opinion Survey" ) != -1) {
                    // Opinion Survey only checks connectivity. Online, the tap does nothing
                    // further.
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      }
                }
                else if (proLists.getTitle().indexOf("Dry Cleaner" ) != -1) {
                    // From Dry Cleaner through Automobiles the branches share one shape, except
                    // Find Tutor. Offline shows a toast, starts MainActivity and returns. Online
                    // opens MarketSearchResult with a fixed crspt code; Dry Cleaner, for example,
                    // sends "cle".
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      } Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","cle");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Book Store" ) != -1) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      } Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","BOOK");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Phamaceutical & Drugs" ) != -1 || proLists.getTitle().indexOf("Phamaceuticals" ) != -1) {
                    // Two spellings share this branch, and the inner test decides which code is
                    // sent.
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      } Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                     // The longer name is tested first. "Phamaceutical & Drugs" also contains
                     // "Phama", so this order gives it "DRUG", while "Phamaceuticals" falls to the
                     // second test and gets "PHAM".
                     if (proLists.getTitle().indexOf("Phamaceutical & Drugs" ) != -1) {
                         serviceIntent.putExtra( "crspt","DRUG");  }
                      else if (proLists.getTitle().indexOf("Phama" ) != -1){
                          serviceIntent.putExtra( "crspt","PHAM");}
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Medcine" ) != -1) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      } Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","MED");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Art & Culture" ) != -1) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      }  Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","ART");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Transport Booking" ) != -1) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      } Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","TRA");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Electronics" ) != -1) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      }  Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","ELECT");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Wears" ) != -1
                        ) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      }  Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","WE");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Find Tutor" ) != -1) {
                    // As with Opinion Survey, an online tap ends after the connectivity check and
                    // opens nothing.
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      }
                }
                else if (proLists.getTitle().indexOf("Real Estate" ) != -1) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      }  Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","E");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Hospitals" ) != -1) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      }  Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","Hosp");
                       context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Automobiles" ) != -1) {
                    if ( !  checkInternetConnection( context )) {
                       toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      } Intent serviceIntent = new Intent(context, MarketSearchResult.class);
                       serviceIntent.putExtra( "crspt","Auto");
                      context.startActivity(serviceIntent);
                }
                else if (proLists.getTitle().indexOf("Bible Devotion" ) != -1 || proLists.getTitle().indexOf("Devotional Tips" ) != -1
                        || proLists.getTitle().indexOf("Our Saviour" ) != -1 || proLists.getTitle().indexOf("The Shepherd" ) != -1
                        || proLists.getTitle().indexOf("God's Love" ) != -1 || proLists.getTitle().indexOf("Our Refuge" ) != -1
                        || proLists.getTitle().indexOf("Trust The Lord" ) != -1) {
                    // Seven devotion titles share this branch, and all of them open the same
                    // screen with the same extras.
                    if (  !checkInternetConnection( context )) {
                      toastMessage("No internet connection!" );
                      context.startActivity(new Intent(context, MainActivity.class));  return;
                      }
                  // The extras are the same for each title in the group: "3" under d3tM, a url, a
                  // heading under val1, and two fixed strings under val2 and pr0id.
                  Intent serviceIntent = new Intent(context, EditDataActivityProgbr.class);
                  serviceIntent.putExtra("d3tM", "3");
                  serviceIntent.putExtra("url","http://www.app.example/chann8/index3d.php?Fr2=");
                  serviceIntent.putExtra("val1","BIBLE DEVOTION" );
                  serviceIntent.putExtra("val2","72e2899d6cc7c3fa54618a3d95da9bf21592763760c82e3" );
                  serviceIntent.putExtra("pr0id","e156fc1fbb0194a3cdf6725aa1f04b381592764031c12a4" );
                   context.startActivity(serviceIntent);
             }
                 else if (proLists.getTitle().indexOf("Invest or Donate" ) != -1) {
                      // Online, Invest or Donate only shows a contact toast and starts no screen.
                      if ( !  checkInternetConnection( context )) {
                          toastMessage("No internet connection!" );
                          context.startActivity(new Intent(context, MainActivity.class));  return;
                          }
                          toastMessage("Call +10000000000 for Investment\n or Donation options." );
              }
              else { context.startActivity(new Intent(context, MainActivity.class)); }
                 }
        });
    }

    public void toastMessage(String message ){
        // Uses the stored context rather than a view's context, with LENGTH_LONG for each message.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no binding or click handling happens.
        return proList.size();
    }

    /**
     * Looks up the row's views once so that binding does not repeat findViewById. imageView holds
     * the image and textView holds the title.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        public TextView textView;  ImageView imageView; CardView cardView;

        /**
         * Runs once per holder, from onCreateViewHolder, and the holder is then reused across
         * positions.
         */
        public Viewholder(View itemView) {
            super(itemView);

            // These ids must exist in home_row. findViewById returns null for a missing id, and
            // binding would then throw on the null view.
            imageView = itemView.findViewById(R.id.imageViewX );
            textView = itemView.findViewById(R.id.textViewTitleX );
            cardView =  itemView.findViewById(R.id.cardView3);
        }
    }
}
