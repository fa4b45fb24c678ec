/*
 * Runs one HTTP or HTTPS request on an AsyncTask background thread, chosen among GET, POST, file
 * download, or multipart upload over HttpURLConnection, and image upload over Apache HttpClient.
 * Query parameters are kept as one "&key=value" string, which each operation appends to the URL
 * after "?", dropping a leading '&'. When the task ends, onPostExecute takes the request out of
 * NetworkManager. A text result is stored through DataManager; with no result and mReadFromDB set,
 * a cached copy is requested, and it comes back through onReceiveDataCallback. Either path calls
 * parseResponse and then the listener on the main thread. Callers set the fields first and then
 * call start once; stop or destroy ends the request.
 */
package com.caltavex.nine.support.network;

import android.os.AsyncTask;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataManager;
import com.caltavex.nine.support.data.DataRequest;
import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.system.SystemTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Runs one HTTP request on an AsyncTask, picked by mRequestType (see doInBackground), and
 * reports to a weakly held listener. As a Runnable it delivers that callback when it is posted to
 * the main thread.
 */
public class NetworkRequest extends AsyncTask<String, Integer, String> implements Runnable, DataListener{

	/**
	 * The default is a plain http GET.
	 */
	private int mRequestType = NetworkConfig.HTTP_GET;
	/**
	 * Caller-assigned number that this class only stores and returns.
	 */
	private long mRequestIndex = 0;
	
	private String mUrl = null;
	/**
	 * Parameters in the form "&a=1&b=2". They start empty, so the first updateParams call writes
	 * the leading '&' that its own lookups search for.
	 */
	private String mRequestParams = "";
	private String mDownloadFilePath = null;
	private String mUploadFilePath = null;
	private String mUploadFileName = null;
	
	/**
	 * Connection of the running plain-http operation. It is set when the connection opens and
	 * cleared in that operation's finally block, and stop reads it to disconnect.
	 */
	private HttpURLConnection mConnection = null;
	/**
	 * Connection of the running HTTPS operation, cleared in its finally block.
	 */
	private HttpsURLConnection mHttpsConnection = null;
	
	/**
	 * Weak, so a pending request does not keep its listener alive. It is set to null by stop and
	 * destroy, which stops every later callback.
	 */
	private WeakReference<NetworkListener> mListener = null;
	
	/**
	 * When true, a failed plain GET or POST (http or https) asks the local store for the last
	 * saved response.
	 */
	private boolean mReadFromDB = false;
	/**
	 * When true, parseUserCookie receives the connection after a 200 reply.
	 */
	private boolean mUserCookie = false;
	/**
	 * True while an operation is using its connection. stop only disconnects when this is set.
	 */
	private boolean mLoading = false;
	/**
	 * Outcome seen by the listener: true when there was no network result and, on the cached path,
	 * when the cache was empty.
	 */
	private boolean mNetworkException = false;
	
	/**
	 * Makes destroy act only on its first call.
	 */
	private boolean mDestroyed = false;
	
	/**
	 * Connect timeout in milliseconds for the HttpURLConnection operations. Read timeouts come
	 * from NetworkConfig.READ_TIME_OUT instead.
	 */
	private int mTimeOut = 10000;
	
	public NetworkRequest(){
		super();
		mDestroyed = false;
	}
	
	/**
	 * Clears the listener and then stops the request. A second call does nothing.
	 */
	public void destroy(){
		if(!mDestroyed){
			mDestroyed = true;
			mListener = null;
			stop();
		}
	}
	
	public boolean isNetworkException(){
		return mNetworkException;
	}
	
	public void setNetworkException(boolean exception){
		mNetworkException = exception;
	}
	
	public void setDownloadFilePath(String filePath){
		mDownloadFilePath = filePath;
	}
	
	public void setReadFromDB(boolean read){
		mReadFromDB = read;
	}
	
	public String getDownloadFilePath(){
		return mDownloadFilePath;
	}
	
	/**
	 * Empty hook that receives each response text, from the network or from the cache, just before
	 * the listener is called. A subclass can parse the text here.
	 */
	public void parseResponse(String result){
	}
	
	public void setTimeOut(int time){
		mTimeOut = time;
	}
	
	/**
	 * Looks up "&key=" so that only whole keys written with a leading '&' match. For "&a=1&b=2",
	 * updateParams("a","9") finds index 0 and the next '&' at 4, giving "&a=9&b=2".
	 * updateParams("b","3") finds no later '&', giving "&a=1&b=3". A new key "c" is appended as
	 * "&a=1&b=2&c=5". Values are inserted exactly as given.
	 */
	public void updateParams(String key, String value){
		int index = mRequestParams.indexOf("&" + key + "=");
		if(index == -1){
			//add
			if(!mRequestParams.equals("")){
				mRequestParams = mRequestParams + "&" + key + "=" + value;
			}else{
				mRequestParams = "&" + key + "=" + value;
			}
		}else{
			//update
			int next_index = mRequestParams.indexOf("&", index + 1);
			if(next_index != -1){
				// Keeps the text from the next '&' onward, so the parameters after the updated one
				// survive.
				mRequestParams = mRequestParams.substring(0, index) + "&" + key + "=" + value + mRequestParams.substring(next_index);
			}else{
				mRequestParams = mRequestParams.substring(0, index)+ "&" + key + "=" + value;
			}
		}
	}

	public void setUploadFileName(String mUploadFileName) {
		this.mUploadFileName = mUploadFileName;
	}

	public long getRequestIndex() {
		return mRequestIndex;
	}

	public void setRequestIndex(long mRequestIndex) {
		this.mRequestIndex = mRequestIndex;
	}

	public void setRequestType(int type){
		mRequestType = type;
	}
	
	public int getRequestType(){
		return mRequestType;
	}
	
	public void setUrl(String url){
		mUrl = url;
	}
	
	public String getUrl(){
		return mUrl;
	}
	
	public void setUploadFilePath(String uploadFilePath){
		mUploadFilePath = uploadFilePath;
	}
	
	public String getUploadFilePath(){
		return mUploadFilePath;
	}
	
	public String getParams(){
		return mRequestParams;
	}
	
	/**
	 * Replaces the whole string. The operations accept it with or without a leading '&', because
	 * URL building strips one.
	 */
	public void setParams(String Params){
		mRequestParams = Params;
	}
	
	public void setUserCookie(boolean userCookie){
		mUserCookie = userCookie;
	}
	
	public void parseUserCookie(HttpURLConnection connection){
	}
	
	/**
	 * Only a weak reference is kept, so the caller must hold the listener elsewhere or the
	 * callback is lost.
	 */
	public void setListener(NetworkListener listener){
		mListener = new WeakReference<NetworkListener>(listener);
	}
	
	/**
	 * Returns null when no listener was set, after stop or destroy, or once the listener has been
	 * collected.
	 */
	public NetworkListener getListener(){
		return mListener != null ? mListener.get() : null;
	};
	
	//restful
	private String doHttpsGetOperation(){
		OutputStream output = null;
		InputStream input = null;
		String result = null;
		String param = mUrl;
		boolean networkException = false;
		// With mUrl "X" and params "&a=1&b=2", the URL becomes "X?a=1&b=2". Params without a
		// leading '&' are appended unchanged.
		if(mRequestParams != null && !mRequestParams.equals("")){
			int index = mRequestParams.indexOf("&");
			if(index == 0){
				param = param + "?" + mRequestParams.substring(1);
			}else{
				param = param + "?" + mRequestParams;
			}
		}
		try {
			FindLog.print("URL", "https GET url = " + param);
			URL url = new URL(param);
			mHttpsConnection = (HttpsURLConnection) url.openConnection();
			mHttpsConnection.setInstanceFollowRedirects(true);
			mHttpsConnection.setConnectTimeout(mTimeOut);
			mHttpsConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
			mHttpsConnection.setUseCaches(false);
			mHttpsConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// No output: a connection with output turns a GET into a POST.
			mHttpsConnection.setDoOutput(false);
			mHttpsConnection.setDoInput(true);
			mHttpsConnection.setRequestMethod("GET");
			mLoading = true;

			// getResponseCode sends the request and waits for the reply. Any status but 200 leaves
			// result null, with no exception.
			if(mHttpsConnection.getResponseCode() == HttpsURLConnection.HTTP_OK){
				if(mUserCookie){
					parseUserCookie(mHttpsConnection);
				}
				if (mHttpsConnection.getInputStream() != null) {
					input = new BufferedInputStream(mHttpsConnection.getInputStream());
					// Each read fills a fresh BUFFER_SIZE array, stored with its count. The arrays
					// are then joined into one exact-size array; for example, reads of 1024 and
					// 300 bytes give a 1324-byte buffer.
					List<byte[]> mLastBytes = new ArrayList<byte[]>();
					List<Integer> mLastLens = new ArrayList<Integer>();
					int _totalLen = 0;
					while (true) {
						byte[] _buffer = new byte[NetworkConfig.BUFFER_SIZE];
						int _len;
						if ((_len = input.read(_buffer, 0, _buffer.length)) == -1) break;
						_totalLen += _len;
						mLastBytes.add(_buffer);
						mLastLens.add(_len);
					}
					byte[] buffer = new byte[_totalLen];
					int index = 0;
					for (int i = 0; i < mLastBytes.size(); i++) {
						byte[] _buffer = mLastBytes.get(i);
						int _len = mLastLens.get(i);
						System.arraycopy(_buffer, 0, buffer, index, _len);
						index += _len;
					}
					// Decodes the bytes with the platform default charset.
					result = new String(buffer, 0, buffer.length);
				}
			}
			mLoading = false;
		} catch (Exception e) {
			networkException = true;
			createNetworkException(param, e);
			e.printStackTrace();
		}finally{
			if(mHttpsConnection != null){
				mHttpsConnection.disconnect();
				mHttpsConnection = null;
			}
			closeInputStream(input);
			closeOutputStream(output);
		}
		// A time record is made for every exception-free request, including non-200 replies that
		// return null.
		if(!networkException){
			createNetworkTimeRecord(param);
		}
		return result;
	}
	
	//restful
	private String doHttpsPostOperation(){
		OutputStream output = null;
		InputStream input = null;
		String result = null;
		String param = mUrl;
		boolean networkException = false;
		if(mRequestParams != null && !mRequestParams.equals("")){
			int index = mRequestParams.indexOf("&");
			if(index == 0){
				param = param + "?" + mRequestParams.substring(1);
			}else{
				param = param + "?" + mRequestParams;
			}
		}
		try {
			FindLog.print("URL", "https POST url = " + param);
			URL url = new URL(param);
			mHttpsConnection = (HttpsURLConnection) url.openConnection();
			mHttpsConnection.setInstanceFollowRedirects(true);
			mHttpsConnection.setConnectTimeout(mTimeOut);
			mHttpsConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
			mHttpsConnection.setUseCaches(false);
			mHttpsConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			mHttpsConnection.setDoOutput(true);
			mHttpsConnection.setDoInput(true);
			mHttpsConnection.setRequestMethod("POST");
			mLoading = true;

			if(mHttpsConnection.getResponseCode() == HttpsURLConnection.HTTP_OK){
				if(mUserCookie){
					parseUserCookie(mHttpsConnection);
				}
				if (mHttpsConnection.getInputStream() != null) {
					input = new BufferedInputStream(mHttpsConnection.getInputStream());
					List<byte[]> mLastBytes = new ArrayList<byte[]>();
					List<Integer> mLastLens = new ArrayList<Integer>();
					int _totalLen = 0;
					while (true) {
						byte[] _buffer = new byte[NetworkConfig.BUFFER_SIZE];
						int _len;
						if ((_len = input.read(_buffer, 0, _buffer.length)) == -1) break;
						_totalLen += _len;
						mLastBytes.add(_buffer);
						mLastLens.add(_len);
					}
					byte[] buffer = new byte[_totalLen];
					int index = 0;
					for (int i = 0; i < mLastBytes.size(); i++) {
						byte[] _buffer = mLastBytes.get(i);
						int _len = mLastLens.get(i);
						System.arraycopy(_buffer, 0, buffer, index, _len);
						index += _len;
					}
					result = new String(buffer, 0, buffer.length);
				}
			}
			mLoading = false;
		} catch (Exception e) {
			networkException = true;
			createNetworkException(param, e);
			e.printStackTrace();
		}finally{
			if(mHttpsConnection != null){
				mHttpsConnection.disconnect();
				mHttpsConnection = null;
			}
			closeInputStream(input);
			closeOutputStream(output);
		}
		if(!networkException){
			createNetworkTimeRecord(param);
		}
		return result;
	}
	
	/**
	 * Plain-http GET with a "User-Agent: Android" header. It returns the body text on 200 and null
	 * otherwise. The URL building, reading and cleanup match the HTTPS variant.
	 */
	private String doHttpGetOperation(){
		InputStream input = null;
		String result = null;
		String param = mUrl;
		boolean networkException = false;
		if(mRequestParams != null && !mRequestParams.equals("")){
			int index = mRequestParams.indexOf("&");
			if(index == 0){
				param = param + "?" + mRequestParams.substring(1);
			}else{
				param = param + "?" + mRequestParams;
			}
		}
		try {
			URL url = new URL(param);
			FindLog.print("URL", "get url = " + param);
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setConnectTimeout(mTimeOut);
			mConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
			mConnection.setRequestMethod("GET");
			mConnection.setInstanceFollowRedirects(true);
			mConnection.setRequestProperty("User-Agent", "Android");
			mLoading = true;

			if(mConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				if(mUserCookie){
					parseUserCookie(mConnection);
				}
				if (mConnection.getInputStream() != null) {
					input = new BufferedInputStream(mConnection.getInputStream());
					List<byte[]> mLastBytes = new ArrayList<byte[]>();
					List<Integer> mLastLens = new ArrayList<Integer>();
					int _totalLen = 0;
					while (true) {
						byte[] _buffer = new byte[NetworkConfig.BUFFER_SIZE];
						int _len;
						if ((_len = input.read(_buffer, 0, _buffer.length)) == -1) break;
						_totalLen += _len;
						mLastBytes.add(_buffer);
						mLastLens.add(_len);
					}
					byte[] buffer = new byte[_totalLen];
					int index = 0;
					for (int i = 0; i < mLastBytes.size(); i++) {
						byte[] _buffer = mLastBytes.get(i);
						int _len = mLastLens.get(i);
						System.arraycopy(_buffer, 0, buffer, index, _len);
						index += _len;
					}
					result = new String(buffer, 0, buffer.length);
				}
			}
			mLoading = false;
		} catch (Exception e) {
			networkException = true;
			createNetworkException(param, e);
			e.printStackTrace();
		}finally{
			if(mConnection != null){
				mConnection.disconnect();
				mConnection = null;
			}
		}
		if(!networkException){
			createNetworkTimeRecord(param);
		}
		return result;
	}
	
	/**
	 * Plain-http POST with the parameters in the URL and no body written. It returns the text of a
	 * 200 reply, or null.
	 */
	private String doHttpPostOperation(){
		InputStream input = null;
		String result = null;
		String param = mUrl;
		boolean networkException = false;
		if(mRequestParams != null && !mRequestParams.equals("")){
			int index = mRequestParams.indexOf("&");
			if(index == 0){
				param = param + "?" + mRequestParams.substring(1);
			}else{
				param = param + "?" + mRequestParams;
			}
		}
		try {
			FindLog.print("URL", "POST url = " + param);
			URL url = new URL(param);
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setConnectTimeout(mTimeOut);
			mConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
			mConnection.setDoOutput(true);
			mConnection.setRequestMethod("POST");
			mConnection.setInstanceFollowRedirects(true);
			mConnection.setRequestProperty("User-Agent", "Android");
			mLoading = true;

			// Opens the connection explicitly; getResponseCode then sends the request and reads
			// the status.
			mConnection.connect();
			if(mConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				if(mUserCookie){
					parseUserCookie(mConnection);
				}
				// Unlike the GET variants, the input stream is not null-checked before it is
				// wrapped.
				input = new BufferedInputStream(mConnection.getInputStream());
				List<byte[]> mLastBytes = new ArrayList<byte[]>();
				List<Integer> mLastLens = new ArrayList<Integer>();
				int _totalLen = 0;
				while (true) {
					byte[] _buffer = new byte[NetworkConfig.BUFFER_SIZE];
					int _len;
					if ((_len = input.read(_buffer, 0, _buffer.length)) == -1) break;
					_totalLen += _len;
					mLastBytes.add(_buffer);
					mLastLens.add(_len);
				}
				byte[] buffer = new byte[_totalLen];
				int index = 0;
				for (int i = 0; i < mLastBytes.size(); i++) {
					byte[] _buffer = mLastBytes.get(i);
					int _len = mLastLens.get(i);
					System.arraycopy(_buffer, 0, buffer, index, _len);
					index += _len;
				}
				result = new String(buffer, 0, buffer.length);
			}
			mLoading = false;
		} catch (Exception e) {
			networkException = true;
			createNetworkException(param, e);
			e.printStackTrace();
		}finally{
			if(mConnection != null){
				mConnection.disconnect();
				mConnection = null;
			}
		}
		if(!networkException){
			createNetworkTimeRecord(param);
		}
		return result;
	}
	
	/**
	 * GETs mUrl plus the parameters and streams a 200 body into mDownloadFilePath. It returns
	 * "Success", or null on another status or an exception.
	 */
	private String doDownloadFile(){
		String result = null;
		String param = mUrl;
		boolean networkException = false;
		InputStream input = null;
		OutputStream output = null;
		try {
			mLoading = true;
			if(mRequestParams != null && !mRequestParams.equals("")){
				int index = mRequestParams.indexOf("&");
				if(index == 0){
					param = param + "?" + mRequestParams.substring(1);
				}else{
					param = param + "?" + mRequestParams;
				}
			}
			URL url = new URL(param);
			FindLog.print("URL", "get url = " + param);
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setConnectTimeout(mTimeOut);
			mConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
			mConnection.setRequestMethod("GET");
			mConnection.setInstanceFollowRedirects(true);
			mConnection.setRequestProperty("User-Agent", "Android");
			
			if(mConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				// The existing file is only deleted once a 200 reply has arrived, so a failed
				// request leaves the old file in place.
				File file = new File(mDownloadFilePath);
				if(file.exists()){
					file.delete();
				}
				output = new BufferedOutputStream(new FileOutputStream(file));
				input = new BufferedInputStream(mConnection.getInputStream());
				byte[] buffer = new byte[NetworkConfig.BUFFER_SIZE];
				int len = 0;
				// One reused buffer streams the body straight to disk, so the whole file is never
				// held in memory.
				while((len = input.read(buffer, 0, buffer.length)) != -1){
					output.write(buffer, 0, len);
				}
				output.flush();
				// "Success" only when the file was written; any other status is a failure.
				result = "Success";
			}
			mLoading = false;
		} catch (Exception e) {
			networkException = true;
			createNetworkException(param, e);
			e.printStackTrace();
		}finally{
			if(mConnection != null){
				mConnection.disconnect();
				mConnection = null;
			}
			closeOutputStream(output);
			closeInputStream(input);
		}
		if(!networkException){
			createNetworkTimeRecord(param);
		}
		return result;
	}
	
	/**
	 * POSTs the file at mUploadFilePath as one multipart/form-data part named mUploadFileName,
	 * with the filename "image.jpg". It returns the text of a 200 reply. When the file does not
	 * exist, no request is made and the result is null.
	 */
	private String doUploadFile(){
		String result = null;
		DataOutputStream output = null;
		BufferedInputStream input = null;
		String param = mUrl;
		// Multipart framing pieces. Each delimiter line is "--" plus the boundary plus CRLF, and
		// the closing delimiter adds a trailing "--", giving "--*****--".
		String end = "\r\n";
		String line_end = "--";
		String boundary = "*****";
		String compress_name = "image.jpg";
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			File file = new File(mUploadFilePath);
			if(file.exists()){
				mLoading = true;
				if(mRequestParams != null && !mRequestParams.equals("")){
					int index = mRequestParams.indexOf("&");
					if(index == 0){
						param = param + "?" + mRequestParams.substring(1);
					}else{
						param = param + "?" + mRequestParams;
					}
				}
				URL url = new URL(param);
				FindLog.print("URL", "doUploadFile url = " + param);
				mConnection = (HttpURLConnection) url.openConnection();
				mConnection.setConnectTimeout(mTimeOut);
				mConnection.setReadTimeout(NetworkConfig.READ_TIME_OUT);
				mConnection.setDoInput(true);
				mConnection.setDoOutput(true);
				mConnection.setUseCaches(false);
				mConnection.setRequestMethod("POST");
				mConnection.setRequestProperty("Connection", "Keep-Alive");
				mConnection.setRequestProperty("User-Agent", "Android");
				mConnection.setRequestProperty("Charset", "UTF-8");
				mConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				
				mConnection.connect();
				output = new DataOutputStream(mConnection.getOutputStream());
				// Writes the opening delimiter, then the part headers, then a blank line that
				// separates the headers from the file bytes.
				output.writeBytes(line_end + boundary + end);
				output.writeBytes("Content-Disposition: form-data; name=\"" + mUploadFileName + "\";filename=\"" + compress_name + "\"" + end);
				output.writeBytes(end);
				input = new BufferedInputStream(new FileInputStream(file));
				byte[] buf = new byte[NetworkConfig.BUFFER_SIZE];
				int len = 0;
				while ((len = input.read(buf, 0, buf.length)) != -1) {
					output.write(buf, 0, len);
				}
				
				// The CRLF ends the file content, and the closing delimiter that follows tells the
				// server that no more parts come.
				output.writeBytes(end);
				output.writeBytes(line_end + boundary + line_end + end);
				
				output.flush();
				
				// The response code is read only after the whole body has been flushed, since that
				// call completes the request.
				if(mConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
					// The upload file's stream is closed before the reply's takes its place.
					closeInputStream(input);
					input = new BufferedInputStream(mConnection.getInputStream());
					byte[] buffer_r = new byte[NetworkConfig.BUFFER_SIZE];
					int len_r = 0;
					while((len_r = input.read(buffer_r, 0, buffer_r.length)) != -1){
						// The bytes are decoded once at the end, so a multi-byte character split
						// across two reads stays intact.
						buffer.write(buffer_r, 0, len_r);
					}
					// Decodes the collected reply with the platform default charset.
					result = buffer.toString();
				}
				mLoading = false;
			}
		} catch (Exception e) {
			createNetworkException(param, e);
			e.printStackTrace();
		}finally{
			if(mConnection != null){
				mConnection.disconnect();
				mConnection = null;
			}
			closeOutputStream(output);
			closeInputStream(input);
		}
		return result;
	}
	
	/**
	 * Multipart POST through Apache HttpClient. Each valid "key=value" parameter becomes a UTF-8
	 * text part, and the file becomes an image/jpeg part named mUploadFileName. The URL carries no
	 * query string, and the timeouts are fixed values, so mTimeOut does not apply. It returns the
	 * reply text on 200, or null.
	 */
	public String doUploadImage() {
		String result = null;
		HttpResponse httpResponse = null;
		try {
			File file = new File(mUploadFilePath);
			if(file.exists()){
				mLoading = true;
				HttpParams params = new BasicHttpParams();
				// 设置一些基本参数
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				HttpProtocolParams.setUseExpectContinue(params, true);
				// 超时设置
				ConnManagerParams.setTimeout(params, 1000);
				params.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				// 读取数据超时
				params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
				org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(params);
				HttpPost httpPost = new HttpPost(mUrl);
				// 创建待处理的请求实体
				MultipartEntity request = new MultipartEntity();
				// "&a=1&b=2" splits into "", "a=1" and "b=2". The empty piece, and any piece
				// without exactly one '=', are skipped: "c=" splits into just "c", and "x=a=b"
				// into three parts.
				String[] cases = mRequestParams.split("&");
				if(cases != null && cases.length != 0){
					for(String c : cases){
						String[] k_v = c.split("=");
						if(k_v != null && k_v.length == 2){
							request.addPart(k_v[0], new StringBody(k_v[1], Charset.forName("UTF-8")));
						}
					}
				}
				// 将上传文件封装成请求实体
				FileBody body = new FileBody(file, "image/jpeg");
				request.addPart(mUploadFileName, body);
				httpPost.setEntity(request);
				// 请求网络获取数据
				httpResponse = httpClient.execute(httpPost);
				int code = httpResponse.getStatusLine().getStatusCode();
				if (code == HttpURLConnection.HTTP_OK) {
					// 获取返回的字符串
					result = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
				}
				// Releases the connection, read or not.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			createNetworkException(mUrl, e);
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Accepts null, and only logs a failure to close, so the cleanup in the finally blocks cannot
	 * throw.
	 */
	private void closeOutputStream(OutputStream output){
		if(output != null){
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Accepts null, and only logs a failure to close, like closeOutputStream.
	 */
	private void closeInputStream(InputStream input){
		if(input != null){
			try {
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Any other type returns null, which onPostExecute treats as a failure.
	 */
	@Override
	protected String doInBackground(String... params) {
		// Ignores the execute arguments and picks the operation from mRequestType alone.
		return mRequestType == NetworkConfig.HTTP_GET ? doHttpGetOperation()
				: mRequestType == NetworkConfig.HTTP_POST ? doHttpPostOperation()
				: mRequestType == NetworkConfig.DOWNLOAD_FILE ? doDownloadFile()
				: mRequestType == NetworkConfig.UPLOAD_FILE ? doUploadFile()
				: mRequestType == NetworkConfig.HTTPS_GET ? doHttpsGetOperation()
				: mRequestType == NetworkConfig.HTTPS_POST ? doHttpsPostOperation()
				: mRequestType == NetworkConfig.UPLOAD_IMAGE ? doUploadImage()	: null;
	}
	
	/**
	 * Runs when the task finishes without being cancelled. The request is removed from
	 * NetworkManager first. On success the result is saved and parsed; on failure the exception
	 * flag is set and a cached copy may be requested. The listener is called in both cases, so
	 * with the cache fallback it sees the failure first and may be called again from
	 * onReceiveDataCallback.
	 */
	@Override
	protected void onPostExecute(String result) {
		NetworkManager.getInstance().removeNetworkRequest(this);
		if(result == null){
			setNetworkException(true);
			// only the plain GET/POST requests (http and https) fall back to the cached response
			if(mReadFromDB && (mRequestType == NetworkConfig.HTTP_GET
					|| mRequestType == NetworkConfig.HTTP_POST
					|| mRequestType == NetworkConfig.HTTPS_GET
					|| mRequestType == NetworkConfig.HTTPS_POST)){
				// Passing this as the data listener routes the cached result back to
				// onReceiveDataCallback.
				NetworkDBGetRequest request = new NetworkDBGetRequest(this);
				request.setParams(mUrl, mRequestParams);
				DataManager.getInstance().sendDataRequest(request);
			}
		}else{
			setNetworkException(false);
			// Every non-null result is stored under its URL and parameters, whatever the request
			// type.
			NetworkDBAddRequest request = new NetworkDBAddRequest();
			request.setParams(mUrl, mRequestParams, result);
			DataManager.getInstance().sendDataRequest(request);
			
			parseResponse(result);
		}
		
		// Calls the listener directly on the main thread; otherwise it posts this object, whose
		// run delivers the same callback.
		if(Thread.currentThread().getId() == SystemTools.getInstance().getMainThreadId()){
			if(mListener != null){
				NetworkListener listener = mListener.get();
				if(listener != null){
					listener.onNetworkCallback(this);
				}
			}
		}else{
			NetworkManager.getInstance().postToMainThread(this);
		}
	}
	
	/**
	 * Starts the task with no arguments. An AsyncTask can only be executed once, so each instance
	 * serves a single request.
	 */
	public void start(){
		execute((String[])null);
	}
	
	/**
	 * Takes the request out of NetworkManager and clears the listener, so no callback follows.
	 * cancel(true) interrupts the background thread. A cancelled AsyncTask skips onPostExecute, so
	 * nothing is cached or parsed.
	 */
	public void stop(){
		NetworkManager.getInstance().removeNetworkRequest(this);
		// Disconnects the running request, read once since its own finally block may clear it.
		HttpURLConnection connection = mConnection;
		if(mLoading && connection != null){
			connection.disconnect();
			mLoading = false;
		}
		mListener = null;
		cancel(true);
	}
	
	/**
	 * Delivers the callback when this object is posted to the main thread. It does nothing if the
	 * listener was cleared or collected.
	 */
	public void run() {
		if(mListener != null){
			NetworkListener listener = mListener.get();
			if(listener != null){
				listener.onNetworkCallback(this);
			}
		}
	}

	/**
	 * Empty hook called with the request URL and the caught exception.
	 */
	private void createNetworkException(String url, Exception exception) {
	}

	/**
	 * Empty hook called with the request URL after an operation that did not throw.
	 */
	private void createNetworkTimeRecord(String url) {
	}
	
	/**
	 * Receives the answer to the cache lookup started in onPostExecute. Other request types are
	 * ignored.
	 */
	@Override
	public void onReceiveDataCallback(DataRequest request) {
		if(request instanceof NetworkDBGetRequest){
			// A non-empty list uses its first entry as the response. An empty list only sets the
			// exception flag, and no second callback is made.
			if(null != request.returnValue && request.returnValue instanceof LinkedList){
				// The elements are taken to be the stored response strings.
				LinkedList<String> list = (LinkedList<String>)request.returnValue;
				if(list.isEmpty()){
					setNetworkException(true);
					
				}else{
					setNetworkException(false);
					parseResponse(list.getFirst());

					if(Thread.currentThread().getId() == SystemTools.getInstance().getMainThreadId()){
						if(mListener != null){
							NetworkListener listener = mListener.get();
							if(listener != null){
								listener.onNetworkCallback(this);
							}
						}
					}else{
						NetworkManager.getInstance().postToMainThread(this);
					}
				}
			}
		}
	}
}
