package com.telrovik.my.call.controller.nexiwave;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.nathaniel.lib.function.data.Settings;
import com.nathaniel.lib.ui.toast.Toaster;
import com.telrovik.my.call.R;
import com.telrovik.my.call.model.nexiwave.NexiwaveDatabase;
import com.telrovik.my.call.stub.nexiwave.LocalNexiwave;
import com.telrovik.my.call.view.layout.ServiceNexiwave;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Nexiwave web service: register (or log in), read the plan, upload a record. Requests go to
 * the host of the setting "recordmycall.nexiwave.host"; the server answers in XML
 * (&lt;nexiwave&gt;&lt;status&gt;ok|error&lt;/status&gt;&lt;message&gt;...). On this machine the local
 * replacement in stubs/ answers.
 */
public class NexiwaveClient {

	/** Values come URL-encoded. Throws IllegalStateException with the server's message when refused. */
	public static void register(String firstName, String lastName, String email, String password) {
		try {
			call("/register?firstName=" + firstName + "&lastName=" + lastName + "&email=" + email + "&password="
					+ password, null);
		} catch (IOException | ParserConfigurationException | SAXException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Reads the account's plan into the settings the plan screen shows. Values come URL-encoded. */
	public static void updatePlan(Activity activity, String email, String password)
			throws IOException, ParserConfigurationException, SAXException {
		savePlan(activity, call("/plan?email=" + email + "&password=" + password, null));
	}

	/** Uploads the record (its file, title and notes) in the background; a toast tells the outcome. */
	public static void upload(final Activity activity, final NexiwaveDatabase record) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					uploadNow(activity, record);
					return null;
				} catch (Exception e) {
					return String.valueOf(e.getMessage());
				}
			}

			@Override
			protected void onPostExecute(String error) {
				if (error == null) {
					Toaster.showRes(activity, R.string.nexiwave_uploaded);
				} else {
					Toaster.showError(activity, error);
				}
			}
		}.execute();
	}

	/** Sends the record with the stored account and marks it uploaded; throws when refused. */
	public static void uploadNow(Context context, NexiwaveDatabase record) throws Exception {
		Settings settings = new Settings(context);
		File file = new File(record.filePath);
		String title = record.title == null || record.title.length() == 0
				? file.getName().replaceFirst("\\.[^.]*$", "") : record.title;
		Document reply = call("/upload?email=" + encode(settings.getString("nexiwaveEmailAddress")) + "&password="
				+ encode(ServiceNexiwave.getNexiwavePassword(context)) + "&title=" + encode(title) + "&notes="
				+ encode(record.notes) + "&fileName=" + encode(file.getName()) + "&length="
				+ record.getSeconds(), file);
		record.title = title;
		record.markUploaded(Integer.parseInt(text(reply, "recordingId")), text(reply, "url"),
				text(reply, "uploadTime"));
		savePlan(context, reply);
	}

	private static void savePlan(Context context, Document reply) {
		Settings settings = new Settings(context);
		settings.putInt("allowedAudioInMinutes", Integer.parseInt(text(reply, "allowedAudioInMinutes")));
		settings.putInt("audioInUsedInMinutes", Integer.parseInt(text(reply, "audioInUsedInMinutes")));
		settings.putString("currentNexiwavePlan", text(reply, "plan"));
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private static Document call(String request, File audio)
			throws IOException, ParserConfigurationException, SAXException {
		String url = "https://" + LocalNexiwave.host() + request;
		InputStream in = LocalNexiwave.isLocal() ? LocalNexiwave.open(url, audio) : open(url, audio);
		Document reply;
		try {
			reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		if (!"ok".equals(text(reply, "status"))) {
			throw new IOException(text(reply, "message"));
		}
		return reply;
	}

	private static InputStream open(String url, File audio) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (audio != null) {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			try (InputStream file = new FileInputStream(audio); OutputStream out = connection.getOutputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = file.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			}
		}
		return connection.getInputStream();
	}

	private static String text(Document reply, String tag) {
		NodeList nodes = reply.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}
