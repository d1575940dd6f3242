/*
 * Lets the user type lottery numbers as space-separated two-digit pairs, then lists every 6-number
 * combination of them as HTML in tvRes. A TextWatcher on edtNum inserts the separating spaces and
 * keeps a running count. The combine button checks the input and starts LongOperation, which
 * builds the list off the UI thread and then fills the result views. Copy, share and clear act on
 * tvRes, and leaving goes through go(), which passes the accumulated ret string on to the next
 * screen. Banner, interstitial and rewarded-video ads load in onCreate; closing the interstitial
 * routes by opc, and closing the video finishes the screen.
 */
package com.welrinia.numeroscerteros;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class LigarLoto extends AllFunciones  implements View.OnClickListener, RewardedVideoAdListener {
	Button btnCopiar, btnLimpiar ,btnCompartir,btnLigarLoto2;
 	EditText edtNum;
	/**
	 * Tokens of the last combined input, written by combinar and read by onPostExecute for the
	 * "#:" count.
	 */
	String[] num;
	TextView tvRes, tvn,tvc;
	private InterstitialAd mInterstitialAd; 
 	String queryBuffer = ""; 
	String pendingBuffer = ""; 	 
	/**
	 * Accumulates across combinar's loops; the combine click empties it first so results never
	 * pile up between runs.
	 */
	String combinationsHtml = "";  
    /**
     * ret arrives as extra "i" and is forwarded, possibly extended, by go().
     */
    String ret="",temp="";
    /**
     * opc picks where onAdClosed navigates; the clear button sets it to -1, which matches no
     * branch.
     */
    int opc,cont;
    boolean isSa=false;
    /**
     * Number of combinations produced by the last combinar run, shown as "C:".
     */
    int cantComb=0;
	private RewardedVideoAd mRewardedVideoAd;
	private static final int START_LEVEL = 1;
	private int mLevel;
	@Override
  	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ligar_loto);
        
		// With no extras, ret keeps its initial empty value.
		Bundle b = getIntent().getExtras();
		if (b != null) { ret = b.getString("i"); }
          
   		mInterstitialAd = newInterstitialAd(); 
 		loadInterstitial();
 
	    MobileAds.initialize(this, getString(R.string.app_ad_unit_id));
	/* Load Video add*/
	    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
 	    
        AdView adView = findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		adView.loadAd(adRequest);
		
        tvRes = findViewById(R.id.tvRes);
        
 		btnCopiar = findViewById(R.id.btnCopiar);
		btnCopiar.setOnClickListener(this);  
		
 		btnLimpiar = findViewById(R.id.btnLimpiar);
		btnLimpiar.setOnClickListener(this); 
		
 		btnCompartir = findViewById(R.id.btnCompartir);
		btnCompartir.setOnClickListener(this); 
		
 		btnLigarLoto2 = findViewById(R.id.btnLigarLoto2);
		btnLigarLoto2.setOnClickListener(this); 
		
		tvn = findViewById(R.id.tvn);		
		tvc = findViewById(R.id.tvc);
	     Toolbar toolbar = findViewById(R.id.toolbar);
	        setSupportActionBar(toolbar);

	        drawer = findViewById(R.id.drawer_layout);
	        NavigationView navigationView = findViewById(R.id.nav_view);
	        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
	                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
	        drawer.addDrawerListener(toggle);
	        toggle.syncState();
	        navigationView.setNavigationItemSelectedListener(this);
	        ButtonsListener b2 = new ButtonsListener(this,new OnReadyListenerRew() );
		    b2.setSelected(4);
 	     	     
	    edtNum = findViewById(R.id.edtNum);
         edtNum.addTextChangedListener(new TextWatcher() {
 			   // prevL holds the text length before each edit, so afterTextChanged can tell typing
 			   // (growth) from deletion and skip formatting on deletes.
 			   int prevL=0;
   			 int cont=0;
  			 public void afterTextChanged(Editable sn) 
 			 {
 	            // insert a space after every two-digit number typed
 	             int cl = sn.length(); 	       	            
  	            // The space appended below fires this watcher again, but at lengths 3 and 6
  	            // neither branch matches, so it does not loop.
  	            if (prevL < cl) {
   	               temp=sn.toString().replace(" ", ""); 
   	            	// First pair: "12" has length 2, so a space is added giving "12 "; lengths 3
   	            	// and 4 fall through untouched.
   	            	if (cl<3)
		            {
    	            	if (cl==2)
 	            		{
      	            		sn.append(" ");
      	            		countNumber();
 	            		}
   		            }
   	            	else     	            	
    	            if (cl>4)
		            {
    	            	// Later pairs end at lengths 5, 8, 11 (each ≡ 2 mod 3): "12 34" is length
    	            	// 5, so it becomes "12 34 ", while "12 34 5" (length 7) waits for its
    	            	// second digit.
    	            	if (cl%3==2)
		            	{
    	            		sn.append(" ");
    	            		countNumber();
		            	}	
		            }
             	}
  	       
  	         }
             
 			 public void beforeTextChanged(CharSequence s, int start,
 			 int count, int after)
 			  {
 				   // Read from the view rather than s, before the change lands, to give the old
 				   // length.
 				   prevL=edtNum.getText().toString().length();
 			  }
  			 public void onTextChanged(CharSequence s, int start,
 			 int before, int count)
 			 {
 				 
 			 }
 			});
         
	}
	
	private void loadRewardedVideoAd() {
	    mRewardedVideoAd.loadAd(getString(R.string.video_ad_unit_id), new AdRequest.Builder().build()
				);
	}
	@Override
    public void onRewardedVideoAdClosed() 
    {
        // Finishes this screen whenever the rewarded video is closed, whether or not it was
        // watched to the end.
        finish();
    }
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {}
	@Override
	public void onRewardedVideoAdLeftApplication() {}
	@Override
	public void onRewardedVideoAdLoaded() {}
	@Override
	public void onRewardedVideoAdOpened() {}
	@Override
	public void onRewardedVideoStarted() {}
	@Override
	public void onRewarded(RewardItem reward) {}
	@Override
	public void onRewardedVideoCompleted() {
	}
	
    private void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		mInterstitialAd.loadAd(adRequest);
 	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
 		// Consumes the settings item without doing anything; other items go to the superclass.
 		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	private InterstitialAd newInterstitialAd() {
		InterstitialAd ad = new InterstitialAd(this);
		 ad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				 
			}
 
			@Override
			public void onAdFailedToLoad(int errorCode) {
 			}
 
			@Override
			public void onAdClosed() {
 				// Values 1 to 8 each map to an action: 1 just finishes, 2 to 8 open a screen via
 				// go() in mode 1; any other value leaves the screen as it is.
 				if (opc==1)
 				finish();
 				else
 				if (opc==2)
 					go(Don.class,1);
 				else
 				if (opc==3)
 					go(Pub.class,1);
 				else
 	            if (opc==4)
 	    			go(LigarLoto.class,1);
  	            else
 	     	    if (opc==5)
 	    			go(RecomendacionLoto.class,1);	  	            
  	            else
 	            if (opc==6)
 	    			go(Res.class,1);
 	            else
		    	if (opc==7)
					go(Canal.class,1);
		    	else 
		    	if (opc==8)
					go(Radio.class,1);
 		   
 			}
		});
		return ad;
	}
	
	// builds every 6-number combination of the entered numbers
	private void combinar()
	{ 
		// Runs inside doInBackground; the trailing space left by the TextWatcher is removed before
		// splitting so no empty last token appears.
		String snum=edtNum.getText().toString();
  		cantComb=0;
  		if (snum.endsWith(" "))
  		snum=snum.substring(0,snum.length()-1);  
  		num=snum.trim().split(" ");
        // Indices strictly increase (a<b<c<d<e<f), so each 6-subset appears once, in input order;
        // n tokens give C(n,6) lines, e.g. 7 numbers give 7 and 16 give 8008. Repeated entries are
        // not merged, so "05 05 ..." yields combinations containing 05 twice.
        for (int a=0;a<num.length;a++)
  		{
  			for (int b=a+1;b<num.length;b++)
  			{
  				for (int c=b+1;c<num.length;c++)
  				{
  					for (int d=c+1;d<num.length;d++)
  					{
  						for (int e=d+1;e<num.length;e++)
  	  					{
  							for (int f=e+1;f<num.length;f++)
  	  	  					{
  								combinationsHtml += num[a] + "-"+ num[b] + "-"+ num[c]+ "-"+ num[d]+ "-" + num[e]+ "-" + num[f] + "<br>";
  	 	  						cantComb++;
  	    	  					}
  	  					}
  					}
  				}
  			}
  		}
   
	 }
	
	private void setClipboard(Context context, String text) {
		// Before Honeycomb only the older text-based ClipboardManager exists; later versions take
		// a ClipData labelled "Copiado".
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			android.content.ClipData clip = android.content.ClipData.newPlainText("Copiado", text);
			clipboard.setPrimaryClip(clip);
		}
	}
    private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();		
	  }
    /**
     * Runs combinar on a worker thread behind a progress dialog, then writes the results to the
     * views on the UI thread in onPostExecute.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
		
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			 dialog = new ProgressDialog(LigarLoto.this);
			 	// Not dismissible, so no tap can clear or restart the combinations while they are built.
			 	dialog.setCancelable(false);
 			 	dialog.setMessage("Por favor espere un momento...");
 				dialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			combinar();			 
			// The returned string is not used by onPostExecute.
			return "Executed";
		}
		@Override
		protected void onPostExecute(String result) {
			// Each combination ends in "<br>" and String.split drops the trailing empty piece, so
			// the header count equals cantComb when at least one line was built.
			String temp2="<br><br><H3><font color='blue'>Combinaciones Loto ("+combinationsHtml.split("<br>").length+")</font></H3>";
			temp2+="<font color='red'>"+combinationsHtml+"</font>";
			tvRes.setText(Html.fromHtml( temp2 ), TextView.BufferType.SPANNABLE);   	 
   	       	// Here num is the field set by combinar, not countNumber's local array.
   	       	tvn.setText("#: " + num.length);
 		    tvc.setText("C: " + cantComb); 
 		    hideKeyboard(LigarLoto.this);
 		    // Checked before dismissing so an already-closed dialog is not dismissed twice.
 		    if (dialog.isShowing()) {
   		        dialog.dismiss();
   		    }
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
	}
 
    private boolean appInstalledOrNot(String uri) {

		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
 
	}
    @Override
    public boolean startOpenWebPage(String url) {
        boolean isStarted = false;

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
 
        try {
             startActivity(intent);
 
            isStarted = true;
        } catch (Exception e) {
         	if (url.startsWith("http://"))
            isStarted = this.startOpenWebPage(url.replace("http://", "https://"));
 
        }

        return isStarted;
    }

 	  @Override
	public void onClick(View v) 
	{
	      
		 
	    // Copy is tested with its own if, outside the else chain below; it copies tvRes's plain
	    // text, header included, without the HTML colours.
	    if (v==btnCopiar)
		  {
 			  if (tvRes.getText().toString().equals(""))
			  {
 				  showToast("No hay combinaciones para copiar");
			  }
			  else
			  {
 				  showToast("Se han copiado las combinaciones");
				  setClipboard(this,tvRes.getText().toString());
			  }
		}

		if (v==btnLimpiar)
		{	opc=-1;
		    edtNum.setText("");
		    edtNum.requestFocus();
		    tvc.setText("");
		    tvn.setText("");
		    tvRes.setText("");
		}
		else
			if (v==btnCompartir)
			{   
				// Sharing sends the plain text of tvRes through the system chooser; an empty
				// result only shows a message.
				if (tvRes.getText().toString().equals(""))
			    {
 					showmsg("No hay datos a compartir");
					edtNum.requestFocus();
			    }				
			    else
			    {   Intent sendIntent = new Intent();
			        sendIntent.setAction(Intent.ACTION_SEND);				        
		            sendIntent.setType("text/plain");
		            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Comparte"); 
			        sendIntent.putExtra(Intent.EXTRA_TEXT,  tvRes.getText().toString());
			        startActivity(Intent.createChooser(sendIntent, "Compartir"));
			    }
			 }
			if (v==btnLigarLoto2)
			{
		 	// Resets the buffers before validating, so even a rejected attempt leaves
		 	// combinationsHtml empty.
		 	queryBuffer = "";
			pendingBuffer = "";
			combinationsHtml = "";
			if (edtNum.getText().toString().equals(""))
			{
 			    showmsg("Debe digitar los numeros a combinar");
			    edtNum.requestFocus();
		
			}	
			else 
			if (edtNum.getText().toString().indexOf(" ")>-1)
			{
 				   	// Split drops a trailing empty token, so "01 02 03 04 05 06 " counts as 6 and
 				   	// starts LongOperation, while "01 02 03 04 05" gives 5 and the "at least 6"
 				   	// message.
 				   	String[] nume=edtNum.getText().toString().split(" ");
					if (nume.length>5)
					{  new LongOperation().execute("");
					}
					else
						showmsg("Debe digitar al menos 6 numeros");
 		  	}				
			else
			{
			  showmsg("El formato en el que introdujo los datos no es valido");
			  edtNum.requestFocus();
			}
			
			};			
		   
	  }
 
   private  void getL(boolean isManual)
    {
    	Random r = new Random(); 
    	SharedPreferences preferences = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE); 
    	SharedPreferences.Editor editor = preferences.edit();
    	final int LOWEST_NUMBER = 1; 
    	final int HIGHEST_NUMBER = 38; 
    	int balOne = 0;
        int counter = 0;
        int fieldCounter = 0;
        ArrayList<Integer> list = new ArrayList<>();
        String s="";
        Date currentDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
         String fec=df.format(currentDate);
         	        
    	if (preferences.getString("fec","").equals("") || !preferences.getString("fec","").equals(fec))
        {
 
				// At most 50 draws from 1..38. A draw is kept only if it is not already in list.
				// Fewer than 6 may be kept if the 50 draws run out.
				for (fieldCounter = 0; fieldCounter < 50; fieldCounter++) {
				  balOne = r.nextInt(HIGHEST_NUMBER) + LOWEST_NUMBER;
				  if (!list.contains(balOne)) {
				    list.add(balOne);
				    counter++;
				    if (counter == 6) {
				      fieldCounter = 49;
				    }
				  }
				}
		 			
				   int complem= r.nextInt(10)+ LOWEST_NUMBER;
				   editor.putString("fec",fec); 
				   Collections.sort(list);
				   s="";
				   for (Integer ball : list) {
					  s+= formatTwoDigits(ball.toString())+" ";  
 				    }
			    editor.putString("l1",s);
			    editor.putString("l2",s+formatTwoDigits("" + complem));
 				editor.commit(); 
         }
 
    } 
     
    /**
     * Pads one-digit values with a leading zero, e.g. "7" gives "07" and "12" stays "12";
     * non-numeric input throws NumberFormatException from parseInt.
     */
    private String formatTwoDigits(String s) {	 
			int intTmp = Integer.parseInt(s);
			if (intTmp < 10) {
				s = "0" + Integer.toString(intTmp);
			} else {
				s = Integer.toString(intTmp);
			}
			return s;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens RecomendacionLoto in mode 0, so ret is forwarded unchanged and this
        // screen is finished; the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	go(RecomendacionLoto.class,0);
            return true;  
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Called each time the TextWatcher adds a space, so the count already includes the number just
     * completed; split drops the trailing empty token.
     */
    private void countNumber(){ 
       	String[] num=edtNum.getText().toString().split(" ");
       	tvn.setText("#: " + num.length);
       // When the 16th number is completed, input is disabled; the dialog's OK re-enables it, and
       // each later number disables it again.
       if (num.length>15)
       {
        	edtNum.setEnabled(false);
		    showmsg("Ya ha llegado al limite maximo de numeros permitidos para combinar  ",1);
       } 
	}
	
    
	public static void hideKeyboard(Activity activity) {
   		InputMethodManager inputManager = (InputMethodManager) activity
			    .getSystemService(Context.INPUT_METHOD_SERVICE);
    		View v = activity.getCurrentFocus();
    		// Falls back to a fresh View when nothing has focus so getWindowToken is not called on
    		// null.
    		if (v == null)
			 v = new View(activity);
    		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0); }
	
	private void go(Class activity,int modo)
 	{
	       Intent iForm = new Intent(this, activity);
	        Bundle b = new Bundle();
 	         // Mode 1 appends ",4" to ret before forwarding, e.g. "1,2" becomes "1,2,4"; mode 0
 	         // passes ret as is. In both modes this activity finishes after starting the next one.
 	         if (modo==1)
   	         ret+=","+4; 	            
	        b.putString("i", ret);
	        iForm.putExtras(b);
 	         startActivity(iForm);
  	         finish();
 	}
	
	 /**
	  * Unlike the one-argument overload, OK here re-enables edtNum, undoing the limit lock from
	  * countNumber.
	  */
	 private void showmsg(String message,int action) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getString(R.string.app_name));
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage(message);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							edtNum.setEnabled(true);
						}
					});

			builder.show();

		}

	 /**
	  * Informational dialog whose OK only closes it.
	  */
	 private void showmsg(String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getString(R.string.app_name));
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage(message);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						 }
					});

			builder.show();

		}

 	
}
