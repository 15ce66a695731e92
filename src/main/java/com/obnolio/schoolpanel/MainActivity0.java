/*
 * Splash screen that plays entry animations, schedules a repeating wake-up broadcast carrying a
 * weekday-specific message, then after two seconds opens MainActivity if the local database holds
 * a row or MainActivity1 if not. The alarm time is rolled forward in 12-hour steps from today's
 * midnight until it lies in the future. The cursor opened in onCreate stays open until the delayed
 * task reads its count and closes it.
 */
package com.obnolio.schoolpanel;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class MainActivity0 extends AppCompatActivity {
    DatabaseHelper mDatabaseHelper;
    Cursor cursor;
 Animation topAnim,bottomAnim;
    ImageView image;
    TextView logo,slogan,logo2;
    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main0);
        mDatabaseHelper =new DatabaseHelper(this);
        // Kept open until the delayed Runnable checks its count and closes it.
        cursor=mDatabaseHelper.getDatam();

        Calendar calendar= Calendar.getInstance();
        // Starting at today's midnight: at 14:30 the loop below moves 00:00 to 12:00, then to
        // 24:00, which is the first time after now, so the first alarm is tomorrow at midnight.
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        // The first notice is the next midnight or noon still to come, not one at once on each launch.
        while(calendar.getTimeInMillis()<=System.currentTimeMillis()){
            calendar.add(Calendar.HOUR_OF_DAY,12);
        }
        // The weekday comes from the first fire time, not from today, so in the 14:30 example it
        // is tomorrow's day; later repeats reuse these extras until this screen runs again.
        int day =calendar.get(Calendar.DAY_OF_WEEK);
		Intent alarmIntent = new Intent(getApplicationContext(), Broadcaster.class);
		//alert message
		switch(day){
        case Calendar.MONDAY:
		alarmIntent.putExtra("VAL0", "DIGITAL SCHOOLS :THE NEW AGE OF LEARNING");
		alarmIntent.putExtra("VAL", " ENROL YOUR CHILD IN THE NEAREST DIGITAL SCHOOL. ");
		break; case Calendar.TUESDAY:
        alarmIntent.putExtra("VAL0", "OPEN MARKET ON YOUR FINGER TIP");
        alarmIntent.putExtra("VAL", " DELIVER PRODUCTS ONTO PEOPLES' FINGER TIPS ");
        break; case Calendar.WEDNESDAY:
            alarmIntent.putExtra("VAL0", "DISCOVER NEW CUSTOMERS FOR YOUR BUSINESS");
            alarmIntent.putExtra("VAL", "AND EVERYTHING ELSE ON YOUR FINGER TIP");
            break;case Calendar.THURSDAY:
            alarmIntent.putExtra("VAL0", "DO YOU NEED HOME TUTOR?");
            alarmIntent.putExtra("VAL", "FIND DIGITALLY COMPLIANT HOME TUTOR IN APP");
            break;case Calendar.FRIDAY:
            alarmIntent.putExtra("VAL0", "SIMPLE TIPS OF GETTING VISITORS IN APP ");
            alarmIntent.putExtra("VAL", "YOU CAN ASK YOUR FRIENDS AND FAMILY FOR VISIT");
            break;case Calendar.SATURDAY:
            alarmIntent.putExtra("VAL0", "DISCOVER NEW CUSTOMERS FOR YOUR BUSINESS");
            alarmIntent.putExtra("VAL", "AND EVERYTHING ELSE ON YOUR FINGER TIP ");
            break;case Calendar.SUNDAY:
            alarmIntent.putExtra("VAL0", "'BRING FORTH ABUNDANTLY IN THE EARTH'-GENESIS:9:7");
            alarmIntent.putExtra("VAL", "GOD DEMANDS THIS BECAUSE HE MADE IT POSSIBLE ");
            break;
        default:
            alarmIntent.putExtra("VAL0", "DIGITAL SCHOOLS :THE NEW AGE OF LEARNING");
            alarmIntent.putExtra("VAL", " ENROL YOUR CHILD IN THE NEAREST ONE TODAY. ");
		}

// Using the same request code 100 and FLAG_UPDATE_CURRENT on every launch gives the same
// PendingIntent with refreshed extras, and setRepeating with it replaces the earlier alarm instead
// of adding another.
PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, alarmIntent,
		PendingIntent.FLAG_UPDATE_CURRENT);
AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
// RTC_WAKEUP fires at wall-clock time and wakes the device; INTERVAL_HALF_DAY repeats every 12
// hours.
alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_HALF_DAY, pendingIntent);

topAnim = AnimationUtils.loadAnimation( this,R.anim.top_animation);
    bottomAnim = AnimationUtils.loadAnimation(this,R.anim.bottom_animation);
    image=findViewById(R.id.imageView);
    logo=findViewById(R.id.logo);
    logo2=findViewById(R.id.logo2);
    slogan=findViewById(R.id.slogan);
    slogan.setAnimation(topAnim);
    image.setAnimation(topAnim);
    logo.setAnimation(bottomAnim);
    logo2.setAnimation(bottomAnim);

    // Handler() binds to the main thread's looper here, so the routing runs on the UI thread 2000
    // ms after onCreate.
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
            // A stored row means the device is already linked, so the main screen opens; otherwise
            // the passcode screen does.
            if(cursor.getCount()!=0){
            Intent intent=new Intent(MainActivity0.this,MainActivity.class);
            startActivity(intent);}
            else{
                Intent intent=new Intent(MainActivity0.this,MainActivity1.class);
                startActivity(intent);
            }
            cursor.close();
            // Finishing keeps the splash off the back stack, so Back from the next screen does not
            // return here.
            finish();
        }
    },2000);
   }
}
