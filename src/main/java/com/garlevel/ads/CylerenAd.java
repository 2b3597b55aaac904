/*
 * Fetches one ad for the configured zone and holds its result: text, a still image, or raw GIF
 * bytes, plus a click-through URL and colours. loadAdOuter resets the retry count and posts an
 * AsyncTask to the ads handler. Its doInBackground builds a query from device properties that
 * initAdProperties stored in static fields, downloads JSON and fills adType and the related
 * fields. After one failed retry it falls back to an XML list of in-house image ads. An attached
 * CyleRenAdView hears when loading starts, finishes or fails, and the listener is told when an ad
 * loads while a view is attached.
 */
package com.garlevel.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.garlevel.gtantra.leaderBoard.XmlUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.Vector;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CylerenAd {

	private String imageUrl = null;
	private Bitmap loadedImage;
	/**
	 * These request properties are static, so one initAdProperties call on any instance sets them
	 * for every CylerenAd.
	 */
	private static String useragent;
	private static String androidId;
	private static String imeiNumber;
	private static String screenWidth;
	private static String screenHeight;
	private static String packageName;
	private static String networkCode;
	private static String countryCode;
	private static String cellId;
	private static String appName;
	private static String zoneCategory;
	private static String locel;
	private static String simOperator;
	private static String networkOperation;
	private static String cid;
	private static String lac;
	/**
	 * Retries allowed after the first failure before the XML fallback is used.
	 */
	public static final int MAX_RETRY = 1;
	private static final String ADS_XML_URL = "http://www.adsource.example/Ads/Ads.xml";

	public void initAdProperties(String userAgent, String aId, String imei, String sw, String sh, String pName, String netoworkCode, String countryCode,
			String cellId, String mn, String zoneCategory, String locale, String simOperator, String networkOperator, String cid, String lac) {
		this.useragent = userAgent;
		this.androidId = aId;
		this.imeiNumber = imei;
		this.screenWidth = sw;
		this.screenHeight = sh;
		this.packageName = pName;
		this.networkCode = netoworkCode;
		this.countryCode = countryCode;
		this.cellId = cellId;
		this.appName = mn;
		this.zoneCategory = zoneCategory;
		this.locel = locale;
		this.simOperator = simOperator;
		this.networkOperation = networkOperator;
		this.cid = cid;
		this.lac = lac;
	}

	public boolean isAdLoaded() {
		// A text ad counts as loaded once its type is set, while image and GIF ads also need their
		// data. adType starts as UNKNOWN_TYPE, so this is false until a load succeeds.
		return getAdType() == GIF_TYPE && getGifData() != null || getAdType() == IMAGE_TYPE && getLoadedImage() != null || getAdType() == TEXT_TYPE;
	}

	public final String zoneId = AppOnAds.CYLEREN_ZONE_ID;

	public void loadAdOuter(boolean isFromBg) {
		retryCounter = 0;
		loadAd(isFromBg);
	}

	private void loadAd(final boolean isFromBg) {
		// A background load clears the view so that this load's callbacks don't reach a view
		// attached earlier.
		if (isFromBg) {
			deattchView();
		}
		if (AppOnAdActivity.apponAds.getContext() != null) {
			AppOnAdActivity.apponAds.getContext().getAdsHandler().post(new Runnable() {

				@Override
				public void run() {
					new AdLoader().execute();
				}
			});
		}

	}

	private CyleRenAdView attchedView;
	private String adText;
	public static final int DEFAULT_TIME_OUT = 3000;

	public void attchView(CyleRenAdView view) {
		attchedView = view;
	}

	public void deattchView() {
		attchedView = null;
	}

	class AdLoader extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Only the first attempt signals the start, not the retries.
			if (attchedView != null && retryCounter == 0) {
				attchedView.onAdStartAdLoading();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// Finish is signalled on success or after the fallback. For example, the first failure
			// leaves retryCounter at 1, which gives no signal, and the second failure leaves it at
			// 2, which is greater than MAX_RETRY.
			if (attchedView != null && (isAdLoaded() || retryCounter > MAX_RETRY)) {
				attchedView.onAdLoadFinished();
			}
			if (isAdLoaded() && attchedView != null) {
				AppOnAdActivity.apponAds.getCylerenListener().cylerenAdLoaded();
			}
		}

		/**
		 * Reads the first three AD entries, drops those whose package is this app's own, and picks
		 * one at random. If all three are dropped, the first is used. The action URL is the store
		 * page of the chosen package, and any exception while reading or downloading makes it
		 * return false.
		 */
		public boolean loadAppOnAd() {
			boolean result = false;
			try {
				Document doc = XmlUtil.getXmlDocument(download(ADS_XML_URL));
				Node[] nodes = XmlUtil.selectNodes(doc, "ADS/AD");

				String[] images = new String[3];
				String[] pack = new String[3];
				Vector<CustomAd> list = new Vector<CustomAd>();
				for (int i = 0; i < images.length; i++) {
					Node imageN = XmlUtil.selectSingleNode(nodes[i], "IMAGE");
					Node packge = XmlUtil.selectSingleNode(nodes[i], "PACKAGE");
					images[i] = XmlUtil.getNodeText(imageN);
					pack[i] = XmlUtil.getNodeText(packge);
					if (pack[i].equals(packageName)) {
						continue;
					}
					CustomAd ad = new CustomAd();
					ad.image = images[i];
					ad.packge = pack[i];
					list.add(ad);
				}
				String finalImage;
				String finalPackge;
				if (list.size() == 0) {
					finalImage = images[0];
					finalPackge = pack[0];
				} else {
					// The result lies in [0, size). For example, with size 2 and a raw value of 7,
					// 7 % 2 gives 1.
					int index = getRandomNumber(0, list.size());
					if (index >= list.size()) {
						index = 0;
					}

					finalImage = list.get(index).image;
					finalPackge = list.get(index).packge;
				}
				lastUrl = finalImage;
				loadedImage = getBitmapFromURL(finalImage);
				actionUrl = "https://play.google.com/store/apps/details?id=" + finalPackge;
				adType = IMAGE_TYPE;
				return true;
			} catch (Exception e) {
			}
			return result;
		}

		public int getRandomNumber(int min, int max) {
			// The generator is reseeded from the clock on every call.
			Random rand = new Random();
			rand.setSeed(System.currentTimeMillis());
			int randomNum = rand.nextInt();
			randomNum = Math.abs(randomNum);
			int diff = max - min;
			randomNum = randomNum % diff;
			randomNum = Math.abs(randomNum);
			randomNum = randomNum + min;
			return randomNum;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String formedUrl = "https://a.cyleren.mobi/delivery/adapi.php?" + "zoneid=" + zoneId + "&ua=" + useragent + "&app=1" + "&aid=" + androidId + "&im=" + imeiNumber
						+ "&sw=" + screenWidth + "&sh=" + screenHeight;
				if (getCountryCode() != null) {
					formedUrl += "&cc=" + getCountryCode();
				}
				if (networkCode != null) {
					formedUrl += "&nc=" + networkCode;
				}
				formedUrl += "&mn=" + appName + "&zc=" + zoneCategory + "&vs3=1" + "&lc=" + locel + "&ts=1" + "&pt=" + System.currentTimeMillis();
				if (simOperator != null) {
					formedUrl += "&so=" + simOperator;
				}
				if (networkOperation != null) {
					formedUrl += "&no=" + networkOperation;
				}
				if (cid != null) {
					formedUrl += "&ce=" + cid;
				}
				if (lac != null) {
					formedUrl += "&lac=" + lac;
				}

				// Only spaces are escaped, and all other characters pass into the URL as they are.
				formedUrl = replace(formedUrl, " ", "%20");
				System.out.println("URL Formed: " + formedUrl);
				byte[] data = download(formedUrl);
				System.out.println("JSON Data: " + new String(data));
				JSONObject jsonObj = new JSONObject(new String(data));
				String bgColorText = getJsonProperty(jsonObj, "style", "background-color");
				String type = getJsonProperty(jsonObj, "render", "type");
				if (type.equals("text")) {
					adType = TEXT_TYPE;
					adText = getJsonProperty(jsonObj, "render", "data");
					forgroundColor = getJsonProperty(jsonObj, "style", "foreground-color");
				} else if (type.equals("image")) {
					imageUrl = getJsonProperty(jsonObj, "render", "data");
					if (imageUrl.endsWith("gif")) {
						gifData = downloadGifData(imageUrl);
						adType = GIF_TYPE;
					} else {
						loadedImage = getBitmapFromURL(imageUrl);
						adType = IMAGE_TYPE;
					}
				} else {
					// An unrecognised render type ends the load here, without reading the action.
					adType = UNKNOWN_TYPE;
					return null;
				}
				String type2 = getJsonProperty(jsonObj, "action", "type");
				// Only a "wap" action is accepted. Any other action marks the type unknown, so
				// isAdLoaded turns false even though the content was stored.
				if (type2.equals("wap")) {
					bgColor = bgColorText;
					actionUrl = getJsonProperty(jsonObj, "action", "data");
				} else {
					adType = UNKNOWN_TYPE;
				}
			} catch (Exception e) {
				adType = UNKNOWN_TYPE;
				if (retryCounter < MAX_RETRY) {
					retryCounter++;
					// The retry posts a fresh AdLoader. Passing true when no view is attached only
					// clears a view that is already null.
					loadAd(attchedView == null);
				} else {
					retryCounter++; // past MAX_RETRY: the last try is over
					if (attchedView != null) {
						// With a view attached, the failure is reported only if the XML fallback
						// also fails.
						if (!loadAppOnAd()) {
							attchedView.adLoadFailed(e.getMessage());
						}
					} else {
						loadAppOnAd();
					}
				}
			}
			return null;

		}
	}

	private int adType = UNKNOWN_TYPE;
	private String actionUrl;
	private String bgColor;
	ByteArrayInputStream gifData;
	public String lastUrl;
	private String forgroundColor;

	public String getAdText() {
		return adText;
	}

	public int getAdType() {
		return adType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public Bitmap getLoadedImage() {
		return loadedImage;
	}

	public ByteArrayInputStream getGifData() {
		return gifData;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getForgroundColor() {
		return forgroundColor;
	}

	/**
	 * Connects with 3 s connect and read timeouts, then reads the whole body into memory through a
	 * 50 KB buffer. It returns null on any exception.
	 */
	protected byte[] download(String imageUrl) {
		InputStream input = null;
		try {
			URL url = new URL(imageUrl);
			URLConnection conexion = url.openConnection();
			conexion.setRequestProperty("Connection", "keep-alive");
			conexion.setConnectTimeout(DEFAULT_TIME_OUT);
			conexion.setReadTimeout(DEFAULT_TIME_OUT);
			conexion.connect();

			int lenghtOfFile = conexion.getContentLength();
			input = new BufferedInputStream(url.openStream());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte buffer[] = new byte[50 * 1024];
			long total = 0;
			int count;
			while ((count = input.read(buffer)) != -1) {
				total += count;
				bos.write(buffer, 0, count);
			}
			bos.flush();
			input.close();
			return bos.toByteArray();
		} catch (Exception e) {
			try {
				input.close();
			} catch (Exception e1) {
			}
			return null;
		} finally {
			try {
				input.close();
			} catch (Exception e) {
			}
		}
	}

	protected ByteArrayInputStream downloadGifData(String imageUrl) {
		// If the download fails, null reaches the ByteArrayInputStream constructor and a
		// NullPointerException results, which the callers' catch blocks treat as a failed load.
		return new ByteArrayInputStream(download(imageUrl));
	}

	/**
	 * Replaces every non-overlapping match from left to right. For example, "a b c" with " " and
	 * "%20" gives "a%20b%20c".
	 */
	public static String replace(String str, String pattern, String replace) {
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();

		while ((e = str.indexOf(pattern, s)) >= 0) {
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}

	/**
	 * Failed attempts since the last loadAdOuter, where 0 means the first try is running.
	 */
	private int retryCounter = 0;

	public int getRetryCounter() {
		return retryCounter;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public Bitmap getBitmapFromURL(String src) {
		// Returns null when the bytes can't be decoded as a bitmap.
		return BitmapFactory.decodeStream(downloadGifData(src));
	}

	public String getJsonProperty(JSONObject object, String mainObject, String propertyName) throws Exception {

		// Takes the first element of the named array. A missing key or an empty array throws a
		// JSONException, which fails the whole load.
		return object.getJSONArray(mainObject).getJSONObject(0).getString(propertyName);
	}

	public static final int UNKNOWN_TYPE = -1;
	public static final int IMAGE_TYPE = 0;
	public static final int TEXT_TYPE = 1;
	public static final int GIF_TYPE = 2;

	/**
	 * One candidate ad from the XML list.
	 */
	class CustomAd {
		String image;
		String packge;
	}
}
