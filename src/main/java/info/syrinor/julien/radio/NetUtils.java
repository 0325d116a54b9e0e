/*
 * Small HTTP and connectivity helpers built on HttpURLConnection and ConnectivityManager. The
 * three request overloads chain into the five-argument form. The shorter ones fill in an empty
 * referer and then an empty body, so every call ends in one place. That place configures the
 * connection, writes a POST body when there is one, and reads the reply as text. loadDrawable
 * fetches an image without throwing, and isOnline reports whether the device has a connected
 * active network.
 */
package info.syrinor.julien.radio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtils {


	/**
	 * Fetches the URL's content as a stream and decodes it into a Drawable; any failure is printed
	 * and null is returned, so callers must check for null.
	 */
	public static Drawable loadDrawable(String strURL)
	{
	    Drawable d = null;
	    try
	    {
	    	InputStream is = (InputStream) new URL(strURL).getContent();
	    	d = Drawable.createFromStream(is, "src name");
	    	is.close();
	    }
	    catch (Exception e) 
	    {
	    	System.out.println("Exc=" + e);
	    }
	    return d;
	}

    public static String request(String apiURL, int timeoutMS, String method) throws Exception
    {
    	try {
			// Delegates with an empty referer, which the full overload treats as no Referer
			// header.
			return request(apiURL, timeoutMS, method, "");
    	} catch (Exception e) {
    		throw e;
    	}
    }

    public static String request(String apiURL, int timeoutMS, String method, String referer) throws Exception
    {
    	try {
			// Delegates with an empty body, so even a POST made through this overload goes through
			// connect() with nothing written.
			return request(apiURL, timeoutMS, method, referer, "");
    	} catch (Exception e) {
    		throw e;
    	}
    }

    /**
     * Returns the response body for status 200 and 201 only; any other status yields an empty
     * string rather than an exception. URL and I/O errors propagate to the caller, and the
     * connection is disconnected in every outcome.
     */
    public static String request(String apiURL, int timeoutMS, String method, String referer, String body) throws Exception
    {
        HttpURLConnection urlConnection = null;

        try 
        {
            URL url = new URL(apiURL); //use the URL object
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod(method);
            urlConnection.setRequestProperty("Content-length", "0");
            // Referers of ten characters or fewer, including the empty string passed by the
            // shorter overloads, are not sent.
            if (referer.length() > 10) // XXX: bad way
            	urlConnection.setRequestProperty("Referer", referer);
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setConnectTimeout(timeoutMS);
            urlConnection.setReadTimeout(timeoutMS);

            // matches() with a literal pattern requires the whole method string to equal POST
            // exactly; a POST with an empty body falls through to the connect() branch.
            if (method.matches("POST") && body.length() > 0) {
                urlConnection.setRequestProperty("Content-Length", Integer.toString(body.length()));
                urlConnection.setDoOutput(true);

                // A body containing a brace is labeled as JSON; any other body goes out with no
                // explicit Content-Type.
                if (body.contains("{")) { //instead of json lib, use a cheap method -- Json is likely      	
                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }

                //write to connection
                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                writer.write(body);
                writer.flush();
                // The body must be fully written and the stream closed before getResponseCode()
                // reads the reply.
                writer.close();
                out.close();
            } 
            else {
                urlConnection.connect();
            }

            //request response code
            int status = urlConnection.getResponseCode();
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    StringBuilder sb = new StringBuilder();
                    // readLine strips line terminators, so each line is rejoined with a newline; a
                    // reply of "a\r\nb" comes back as "a\nb\n".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    return sb.toString();

                default: return "";
            }
        } catch (MalformedURLException ex) {
            throw ex;

        } catch (IOException ex) {
            throw ex;
            
        } finally {
            if (urlConnection != null)
                try
                {
                	urlConnection.disconnect();    
                } catch (Exception e) {
                	throw e;
                }
        }
    }
    
    /**
     * True only when an active network exists and reports itself connected; when there is no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
