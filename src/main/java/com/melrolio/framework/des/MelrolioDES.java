package com.melrolio.framework.des;

import android.util.Base64;

import com.melrolio.framework.log.Logger;
import com.melrolio.framework.net.GameContext;
import com.melrolio.framework.net.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONException;
import org.json.JSONObject;

public class MelrolioDES {

	static {
		try {
			System.loadLibrary("MelrolioDES");
		} catch (UnsatisfiedLinkError ule) {
			ule.printStackTrace();
		}
	}

	private static native byte[] MelrolioDESEncrypt(byte[] code, String key);

	private static native byte[] MelrolioDESDecrypt(byte[] code, String key);
	
	private static native byte[] MelrolioRC5Encrypt(byte[] code, String key, int round);

	private static native byte[] MelrolioRC5Decrypt(byte[] code, String key, int round);

	private static native byte[] MelrolioRC6Encrypt(byte[] code, String key, int round);

	private static native byte[] MelrolioRC6Decrypt(byte[] code, String key, int round);

	public static String buildKey(final int keyType) {
		String key;
		switch (keyType) {
		case 0:
			key = "BASIC_KEY_PLACEHOLDER";
			key = encodeBase64String(key);
			break;
		default:
			key = "SESSION_KEY_PLACEHOLDER";
			key = encodeBase64String(key);
			break;
		}
		key = digestText(key, true);
		return key;
	}

	public static String buildAuthRequest(final GameContext context, final int encryptMethod, final int encryptKey) {
		StringBuilder auth = new StringBuilder();
		auth.append("cauth ");
		auth.append(context.getSessionId());
		auth.append(' ');
		auth.append(encryptKey);
		auth.append('\n');
		String authText = auth.toString();
		switch (encryptMethod) {
		case 3:
			authText = encodeBase64String(authText);
			break;
		case 1:
			break;
		case 4:
			break;
		case 5:
			break;
		default:
			break;
		}
		return authText;
	}

	public static String decodePayload(final GameContext context, final boolean authenticated, final byte response[],
			final int encryptMethod, final String key) {
		String payload;
		if (!authenticated)
			payload = new String(response);
		else {
			byte content[] = null;
			switch (encryptMethod) {
			case 3:
				break;
			case 1:
				content = MelrolioDESDecrypt(response, key);
				break;
			case 4:
				final int RC5_ROUND = 12;
				content = MelrolioRC5Decrypt(response, key, RC5_ROUND);
				break;
			case 5:
				final int RC6_ROUND = 20;
				content = MelrolioRC6Decrypt(response, key, RC6_ROUND);
				break;
			default:
				break;
			}
			if (content == null)
				content = response;
			try {
				content = inflateWithHeader(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			payload = new String(content);
		}
		return payload;
	}

	public static String encodeBase64String(final String content) {
		final byte buffer[] = base64Encode(content.getBytes());
		return buffer != null ? new String(buffer) : "";
	}

	public static String digestText(final String content, final boolean withSalt) {
		byte buffer[] = withSalt ? (MELROLIO_PREFIX + content + MELROLIO_SUFFIX).getBytes() : content.getBytes();
		buffer = md5(buffer);
		if (buffer == null)
			return null;
		if (withSalt)
			reverseBytes(buffer, buffer.length);
		return base64EncodeToString(buffer);
	}

	public static JSONObject newJsonObject() {
		return new JSONObject();
	}

	public static JSONObject buildContext(final GameContext context, final int encryption, final int encryptKey,
			final String authKey) {
		return fillContext(context, encryption, encryptKey, authKey, null);
	}

	public static JSONObject fillContext(final GameContext context, final int encryption, final int encryptKey,
			final String authKey, final JSONObject head) {
		JSONObject json = head;
		if (json == null)
			json = newJsonObject();
		try {
			json.put("GAMEPLAY_ID", context.getGameplayId());
			json.put("ACTION", encryption);
			json.put("ACTION_KEY", encryptKey);
			json.put("AUTH_KEY", authKey);
		} catch (final JSONException e) {
			Logger.error("Failed to create context.", e);
			json = null;
		}
		return json;
	}

	public static void addDeviceInfo(final GameContext context, final JSONObject head) {
		try {
			head.put("DeviceType", GameContext.deviceType);
			head.put("CountryCode", Locale.getDefault().toString());
			head.put("LanguageCode", Locale.getDefault().getLanguage());
			head.put("AppVersion", context.getAppVersion());
			head.put("OSVersion", android.os.Build.VERSION.RELEASE);
			head.put("DeviceName", android.os.Build.MODEL);
			head.put("GameID", context.getGameId());
			head.put("RegionID", context.getRegionId());
			head.put("DeviceID", context.getDeviceId());
			head.put("Platform", GameContext.platform);
		} catch (final JSONException e) {
			Logger.log(e);
		}
	}

	public static void buildMultipartBody(final HttpRequest request) {
		final String content = encodeBase64String(request.data.toString());
		request.digest = digestText(content, true);
		final StringBuilder body = new StringBuilder();
		body.append("\r\n--");
		body.append(MULTIPART_BOUNDARY);
		body.append("\r\n");
		body.append("Content-Type: text/plain; charset=\"UTF-8\"\r\n");
		body.append("Content-Transfer-Encoding: base64\r\n\r\n");
		body.append(content);
		body.append("\r\n--");
		body.append(MULTIPART_BOUNDARY);
		body.append("\r\n");
		request.body = body.toString();
	}

	public static void buildCreqRequest(final HttpRequest request, final int encryptMethod, final String key) {
		final StringBuilder body = new StringBuilder();
		body.append("creq ");
		if (request.type == 104) {
			body.append('1');
			body.append(' ');
			body.append(encodeBase64String(request.data.toString()));
			body.append('\n');
		} else {
			body.append('0');
			body.append(' ');
			final byte buffer[] = deflateWithHeader(request.data.toString().getBytes());
			byte content[] = null;
			switch (encryptMethod) {
			case 3:
				break;
			case 1:
				content = MelrolioDESEncrypt(buffer, key);
				break;
			case 4:
				final int RC5_ROUND = 12;
				content = MelrolioRC5Encrypt(buffer, key, RC5_ROUND);
				break;
			case 5:
				final int RC6_ROUND = 20;
				content = MelrolioRC6Encrypt(buffer, key, RC6_ROUND);
				break;
			default:
				break;
			}
			if (content == null)
				content = buffer;
			body.append(base64EncodeToString(content));
			body.append('\n');
		}
		request.body = body.toString();
	}

	// Swaps the bytes at even offsets of the first half with their mirrored positions.
	private static void reverseBytes(final byte buffer[], final int size) {
		byte temp;
		for (int i = 0; i < (size / 2); i += 2) {
			temp = buffer[i];
			buffer[i] = buffer[size - i - 1];
			buffer[size - i - 1] = temp;
		}
	}

	public static byte[] base64Encode(final byte[] content) {
		return Base64.encode(content, Base64.NO_WRAP);
	}

	public static String[] splitResponse(final String response, final AccountField account) {
		final String[] contentArray;
		if (response.endsWith("\nEND\r\n")) {
			contentArray = response.split("\nEND\r\n");
			account.complete = true;
		} else {
			contentArray = response.split("\nEND\r\n");
			account.complete = false;
		}
		return contentArray;
	}

	public static String getMultipartContentType() {
		return CONTENT_TYPE;
	}

	public static String base64EncodeToString(final byte[] content) {
		final byte buffer[] = base64Encode(content);
		return buffer != null ? new String(buffer) : "";
	}

	public static String getProtocolVersion() {
		return "1";
	}

	public static byte[] base64Decode(final byte[] content) {
		return Base64.decode(content, Base64.NO_WRAP);
	}

	public static String base64DecodeToString(byte[] content) {
		content = base64Decode(content);
		return content != null ? new String(content) : "";
	}

	public static byte[] md5(final byte content[]) {
		byte buffer[] = null;
		try {
			final MessageDigest digester = MessageDigest.getInstance("MD5");
			buffer = digester.digest(content);
		} catch (final Exception e) {
			Logger.log(e);
		}
		return buffer;
	}

	private static byte[] deflateWithHeader(final byte[] content) {
		final Deflater deflater = new Deflater();
		deflater.setInput(content);
		deflater.finish();
		final ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
		final byte[] header = { 'Z', 'I', 'P' };
		resultStream.write(header, 0, header.length);
		final byte[] buffer = new byte[DEFLATER_BUFFER_SIZE];
		while (!deflater.finished()) {
			final int count = deflater.deflate(buffer);
			resultStream.write(buffer, 0, count);
		}
		deflater.end();
		return resultStream.toByteArray();
	}

	// Skips the three-byte "ZIP" header before inflating.
	private static byte[] inflateWithHeader(final byte[] content) throws DataFormatException {
		final Inflater inflater = new Inflater();
		inflater.setInput(content, HEADER_SIZE, content.length - HEADER_SIZE);
		final ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
		final byte[] buffer = new byte[INFLATER_BUFFER_SIZE];
		while (!inflater.finished()) {
			final int count = inflater.inflate(buffer);
			if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new DataFormatException("incomplete compressed data");
			}
			resultStream.write(buffer, 0, count);
		}
		inflater.end();
		return resultStream.toByteArray();
	}

	private static final String MULTIPART_BOUNDARY = "GAME-NET-API-boundary-afasdfkasdfuyasdfnlqpaccpa-0";
	private static final String CONTENT_TYPE = "multipart/related; boundary=\"" + MULTIPART_BOUNDARY + "\"";
	private static final int HEADER_SIZE = 3;
	private static final int DEFLATER_BUFFER_SIZE = 8 * 1024;
	private static final int INFLATER_BUFFER_SIZE = 8 * 1024;
	private static final String MELROLIO_PREFIX = "SALT_PREFIX_PLACEHOLDER";
	private static final String MELROLIO_SUFFIX = "SALT_SUFFIX_PLACEHOLDER";
}
