/*
 * Asks users whose default locale language is Russian for their gender and age, and saves both to
 * the default shared preferences. The constructor loads any saved values and opens the dialog only
 * if either one is still 0. The dialog holds three panels in one layout (main, genderSelect and
 * getAge), and the listeners swap them by visibility. The chosen gender lives in the gender field,
 * while the age is typed into ageText on a digit keypad and copied to ageValue. The main OK button
 * validates both, stores them, passes them to analytics and closes the dialog, and the static
 * getters read the same keys back.
 */
package com.rennovia.i4pic.getGender;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennovia.i4pic.R;
import com.rennovia.i4pic.ad.flurryAnalitics;

import java.util.Locale;

public class getGenderDialog {
	public final static int GENDER_MALE=1;
	public final static int GENDER_FEMALE=2;
	
	/**
	 * 0 means no gender has been chosen yet. The constructor preloads the saved value, so a user
	 * who only lacks an age need not pick a gender again.
	 */
	private int gender = 0;
	Activity con;

	public getGenderDialog(Activity c) {
		super();
		con = c;
		
		// For any other language nothing is loaded and the dialog is never shown.
		if(!Locale.getDefault().getLanguage().equals("ru")) return;

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
		gender = sharedPrefs.getInt("gender",0); 
		int age = sharedPrefs.getInt("age",0);

		// show menu
		if(gender == 0 || age==0)showDialog();
	}

	void showDialog() {

		final Dialog dialog = new Dialog(con, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = con.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_get_gender, null);

		dialog.setContentView(view);
		// Back presses and outside touches are ignored. The dialog.cancel() call after a valid
		// save is the only close path, and the cancel listener set here does nothing.
		dialog.setCancelable(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			   @Override
			   public void onCancel(DialogInterface dialog) {
			     // nothing;
			   }
			});
		
		// Listeners are attached after setContentView, because they look up views inside the
		// dialog's content.
		selectGenderIntent(dialog);
		selectAgeIntent(dialog);
		
		saveData(dialog);

		dialog.show();
	}


	
	private void saveData(final Dialog dialog) {
		dialog.findViewById(R.id.buttonOk)
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The age is read from ageValue, which changes only when okAge copies the
						// keypad text into it. Digits typed without pressing okAge are therefore
						// not seen here.
						String age=((TextView)dialog.findViewById(R.id.ageValue)).getText().toString();
						
						// if - show toast and do nothing
						if(gender == 0){
							Toast toast = Toast.makeText(dialog.getContext(),con.getResources().getString(R.string.enter_gender),
									Toast.LENGTH_LONG);
							toast.show();
						}else if (age.equals("??")){
							Toast toast = Toast.makeText(dialog.getContext(),con.getResources().getString(R.string.enter_age),
									Toast.LENGTH_LONG);
							toast.show();
						}else
						{ int ageInt=0;
							try{
							// If parsing fails, this catch shows a toast, and the ageInt check
							// below then shows the same message again.
							ageInt = Integer.parseInt(age);
							}catch(Exception exc){
								Toast toast = Toast.makeText(dialog.getContext(),con.getResources().getString(R.string.enter_age),
										Toast.LENGTH_LONG);
								toast.show();
							}
							// Ages 0 and 1 are rejected. ageInt stays 0 when parsing fails, for example
							// with empty text, so that case is also rejected here.
							if(ageInt<2){
								Toast toast = Toast.makeText(dialog.getContext(),con.getResources().getString(R.string.enter_age),
										Toast.LENGTH_LONG);
								toast.show();
							}else{
								//if ok - save gender and age
								SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
								SharedPreferences.Editor spe = sharedPrefs.edit();
								spe.putInt("gender",gender); 
								spe.putInt("age",ageInt);
								// After the commit, the gender goes to analytics as its number in
								// text form: "1" for male or "2" for female.
								spe.commit();
								//save to future analitic
								flurryAnalitics.setUserInfo(""+gender, ageInt);
								//close
								dialog.cancel();
							}
						}
						
					}
		});
	}
	
	
	
	private void selectGenderIntent(final Dialog dialog) {
		dialog.findViewById(R.id.genderItem)
				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.findViewById(R.id.main).setVisibility(View.GONE);
								dialog.findViewById(R.id.genderSelect).setVisibility(View.VISIBLE);
								
								
							}
						});
		dialog.findViewById(R.id.man)
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((TextView)dialog.findViewById(R.id.genderValue)).setText(con.getResources().getString(R.string.male));
						gender=GENDER_MALE;
						dialog.findViewById(R.id.main).setVisibility(View.VISIBLE);
						dialog.findViewById(R.id.genderSelect).setVisibility(View.GONE);
					}
		});
		dialog.findViewById(R.id.woman)
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((TextView)dialog.findViewById(R.id.genderValue)).setText(con.getResources().getString(R.string.female));
						gender=GENDER_FEMALE;
						dialog.findViewById(R.id.main).setVisibility(View.VISIBLE);
						dialog.findViewById(R.id.genderSelect).setVisibility(View.GONE);
					}
		});
		
	}
	
	

	private void selectAgeIntent(final Dialog dialog) {
		dialog.findViewById(R.id.ageItem)
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.findViewById(R.id.main).setVisibility(View.GONE);
						dialog.findViewById(R.id.getAge).setVisibility(View.VISIBLE);
						
					}
				});
		//Line1
		LinearLayout line1 = (LinearLayout)dialog.findViewById(R.id.numLine1);
		// Each child of the first three keypad rows is cast to Button and gets a listener that
		// passes that same button to addNumm.
		for (int i = 0; i < line1.getChildCount(); i++)
	        {
	            Button button = (Button) line1.getChildAt(i);
	            button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addNumm(button, dialog);
						
					}
				});
	            
	        }
		//Line2
		LinearLayout line2 = (LinearLayout)dialog.findViewById(R.id.numLine2);
		for (int i = 0; i < line2.getChildCount(); i++)
	        {
	            Button button = (Button) line2.getChildAt(i);
	            button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addNumm(button, dialog);
						
					}
				});
	            
	        }
			//Line3
		LinearLayout line3 = (LinearLayout)dialog.findViewById(R.id.numLine3);
		for (int i = 0; i < line3.getChildCount(); i++)
	        {
	            Button button = (Button) line3.getChildAt(i);
	            button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addNumm(button, dialog);
						
					}
				});
	        }
		//Line4
		LinearLayout line4 = (LinearLayout)dialog.findViewById(R.id.numLine4);
		// Only the child at index 0 of the fourth row is wired here as a digit key.
		for (int i = 0; i < 1; i++)
	        {
	            Button button = (Button) line4.getChildAt(i);
	            button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addNumm(button, dialog);
						
					}
				});
	            
	        }
		
		dialog.findViewById(R.id.okAge)
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.findViewById(R.id.main).setVisibility(View.VISIBLE);
						dialog.findViewById(R.id.getAge).setVisibility(View.GONE);
						String age=((TextView)dialog.findViewById(R.id.ageText)).getText().toString();
						((TextView)dialog.findViewById(R.id.ageValue)).setText(age);
						
					}
		});
		dialog.findViewById(R.id.ageBackspace)
		.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						String age=((TextView)dialog.findViewById(R.id.ageText)).getText().toString();
						// The length check keeps substring from being given an end index of -1 on
						// empty text.
						if(age.length()!=0)
						{
							age=age.substring(0, age.length()-1);
							((TextView)dialog.findViewById(R.id.ageText)).setText(age);
						}
						
					}
		});
		
	}
	
	/**
	 * Appends the pressed key's text to ageText. Text already longer than two characters is
	 * refused; otherwise the combined value is parsed and refused above 120. So "12" then "5"
	 * gives 125 and is rejected, while "12" then "0" gives 120 and is kept.
	 */
	void addNumm(Button num, final Dialog dialog){
		
		String age=((TextView)dialog.findViewById(R.id.ageText)).getText().toString();
		if(age.length()>2){
			Toast toast = Toast.makeText(dialog.getContext(),"Возраст не может быть таким большим!",
					Toast.LENGTH_LONG);
					toast.show();
			return;
		
		} else{
			String newNum = num.getText().toString();
			try{
				if(Integer.parseInt(age+newNum)>120){
					Toast toast = Toast.makeText(dialog.getContext(),"Возраст не может быть таким большим!",
							Toast.LENGTH_LONG);
							toast.show();
					return;
				}
			}catch(Exception e){
				// A non-numeric result only shows an error toast. Nothing returns here, so the
				// text is still appended below.
				Toast toast = Toast.makeText(dialog.getContext(),"Ошбика ввода.",
						Toast.LENGTH_LONG);
				toast.show();
			}
			((TextView)dialog.findViewById(R.id.ageText)).setText(age+newNum);
		}
	}
	
	
	/**
	 * 
	 * @param con
	 * @return GENDER_MALE, GENDER_FEMALE or 0 if not entered
	 */
	public static int getGenderInt(Activity con)
	{
		 // Reads the same key that saveData writes.
		 return PreferenceManager.getDefaultSharedPreferences(con).getInt("gender",0);
	}
	/**
	 * Returns the saved age, or 0 when none has been stored.
	 */
	public static int getAgeInt(Activity con)
	{
		 return PreferenceManager.getDefaultSharedPreferences(con).getInt("age",0);
	}
}
