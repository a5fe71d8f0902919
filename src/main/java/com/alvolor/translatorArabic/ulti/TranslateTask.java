/*
 * Translates text in the background and shows the result in an EditText. onPreExecute opens a
 * progress dialog. doInBackground calls translateQuickGoogle, which builds a query URL, fetches
 * the JSON through getUrl and joins each sentence's translation, and then stores the pair with
 * saveHisDatabase. onPostExecute writes the result and closes the dialog. textOut carries the
 * result from the background step to the UI step, and history is saved only when translation
 * returned without an exception.
 */
package com.alvolor.translatorArabic.ulti;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.alvolor.translatorArabic.R;
import com.alvolor.translatorArabic.database.DatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateTask extends AsyncTask<Void, Void, Void> {
    private EditText edtOut;
    private String textOut;
    private ProgressDialog myProgressDialog;
    private String from, to, input;
    private Context context;
    public static String TAG = "TAG_Translate";
    /**
     * The base URL can be replaced through the translate.url system property; a replacement must
     * end in ? or & because client= is appended directly after it.
     */
    private static final String TRANSLATE_GOOGLE = System.getProperty("translate.url", "https://translate.googleapis.com/translate_a/single?") +
            "client=gtx&" +
            "dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at";

    public TranslateTask(String input, String from, String to, Context context,EditText edtOut) {
        this.input = input;
        this.from = from;
        this.to = to;
        this.edtOut = edtOut;
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        myProgressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.progressdialog_message), true);
        myProgressDialog.show();
    }
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            textOut = translateQuickGoogle(input,from, to);
            // Skipped when translation throws, so only completed translations reach the history.
            saveHisDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // If translation threw, textOut is still null: the output is cleared and the error shown.
        if (textOut != null) {
            edtOut.setText(" "+textOut+" ");
        } else {
            edtOut.setText("");
            Toast.makeText(context, R.string.translate_error, Toast.LENGTH_SHORT).show();
        }
        myProgressDialog.dismiss();
    }

    public static String translateQuickGoogle(String text, String srcLang, String destLang)
            throws IOException, JSONException {
        String out = URLEncoder.encode(text, "utf-8");
        String outString = "";
        String fromLang = "&sl="+srcLang;
        String toLang = "&tl="+destLang;
        String qInput = "&q="+out;
        // Parameters go in the order tl, sl, q; for example, the text "hi there" from en to ar
        // ends the URL with &tl=ar&sl=en&q=hi+there, since URLEncoder turns spaces into +.
        String urlString = TRANSLATE_GOOGLE+toLang+fromLang+qInput;
        Log.i(TAG,urlString);
        String response = getUrl(urlString);
        Log.i(TAG,response);
        JSONObject json = new JSONObject(response);
        // A response without a sentences array throws JSONException, which reaches doInBackground
        // and leaves textOut null.
        JSONArray sentences = json.getJSONArray("sentences");
        int i = 0;
        // An empty array returns an empty string rather than null, so the caller shows blank
        // output instead of the error toast.
        if (sentences.length() > 0)
        {
            while (i < sentences.length())
            {
                JSONObject sentence = sentences.getJSONObject(i);
                // A sentence lacking trans is skipped and the remaining ones are still joined.
                try
                {
                    String s = sentence.getString("trans");
                    // response was read as ISO-8859-1; re-decode the bytes as UTF-8
                     outString = outString + new String(s.getBytes("ISO-8859-1"), "utf-8");
                }
                catch (Exception err)
                {

                }
                i++;
            }
        }
        return outString;
    }

    public static String getUrl(String stringUrl) throws IOException {
        HttpURLConnection conn = null;
        StringBuilder result = null;
        try {
            URL url = new URL(stringUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.152 Safari/537.36");
            InputStream stream = conn.getInputStream();
            // ISO-8859-1 maps each byte to one char, so translateQuickGoogle can recover the
            // original UTF-8 bytes from the string.
            InputStreamReader reader = new InputStreamReader(stream, "iso-8859-1");
            BufferedReader buffer = new BufferedReader(reader, 8 );
            String line;
            result = new StringBuilder();
            while ( (line = buffer.readLine() ) != null) {
                // readLine drops line endings, so each line gets a newline back.
                result.append(line + "\n");
            }
            buffer.close();
            Log.i(TAG,result.toString());
        } finally {
            // Runs even when reading throws; the IOException still propagates to the caller.
            if(conn != null)
                conn.disconnect();
        }
        return result.toString();
    }

    public void saveHisDatabase() {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // The new entry's id is one above the current maximum; for example, a maximum of 7 gives
        // 8.
        int maxID = dbHelper.getIdMax();
        History history = new History(maxID + 1,input,from,to,textOut);
        Log.i(TAG,history.getId() + " "+history.getLangfrom() + " "+history.getTextfrom());
        List<History> hisList = dbHelper.getAllHis();
        boolean exists = false;
        // An entry counts as a duplicate when the text and language on both sides match, whatever
        // its id; the whole list is scanned on each call.
        for (History item : hisList) {
            if (history.getTextfrom().equals(item.getTextfrom()) && history.getTextto().equals(item.getTextto())
                    &&  history.getLangfrom().equals(item.getLangfrom()) && history.getLangto().equals(item.getLangto())) {
                exists = true;
            }
        }
        if (!exists) {
            dbHelper.addHis(history);
        }
    }

}
