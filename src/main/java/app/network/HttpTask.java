package app.network;

import android.util.Log;

import app.cipher.CipherHub;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpTask implements Runnable {
  @Override
  public void run() {
    if ((((RequestCallback)this.request.callback).method == HttpRequest.Callback.Method.GET)) {
      byte[] dataArray876 = new byte[]{};
      byte[] dataArray877 = new byte[]{-50, 12};
      HttpURLConnection connection = null;
      try {
        String job = ((RequestCallback)this.request.callback).url;
        Log.d(this.request.tag, CipherHub.cipher.decodeToString(dataArray876, dataArray877) + job);
        URL url = new URL(job);
        
        connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
        byte[] dataArray878 = new byte[]{};
        byte[] dataArray879 = new byte[]{};
        connection.setRequestMethod(CipherHub.cipher.decodeToString(dataArray878, dataArray879));
        connection.setConnectTimeout(((RequestCallback)this.request.callback).timeoutMillis * 1000);
        Map headers = ((RequestCallback)this.request.callback).headers;
        if 
				(
					headers != null && !headers.isEmpty()
				)
				{
          Iterator keys = headers.keySet().iterator();
          
					while (keys.hasNext()) 
					{
            String key = (String)keys.next();
            
						connection.setRequestProperty(key, (String)headers.get(key));
          }
        }
        connection.connect();
        
				int code = connection.getResponseCode();
        
				if(code >= 200 && code < 300)
        {
					((RequestCallback)this.request.callback).onResponse(connection, true);
        }
        else
        {
          ((RequestCallback)this.request.callback).onResponse(connection, false);
        }
      }
      catch (Exception | Error e)
      {
        e.printStackTrace();
        this.request.fail((HttpURLConnection)null);
      }
      finally
      {
        if (connection != null) connection.disconnect();
      }
    } 
    else if ((((RequestCallback)this.request.callback).method == HttpRequest.Callback.Method.POST))
    {
      HttpRequest.post(this.request);
    }
  }

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    public final HttpRequest request;
}
