/*
 * Builds operations that upload an image to a media container's asset endpoint as a multipart
 * form. The public overloads take a File or a content Uri and work out the extension and MIME
 * type. They wrap the image in a RequestBody and hand it to one private builder. That builder adds
 * a JSON metadata part and writes the whole body into memory. It then returns a secure POST
 * operation at the authenticated tier with context headers turned off. UriRequestBody reads
 * content-resolver data only when it is written.
 */
package com.paypal.android.foundation.wallet.operations;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.data.DataObjectDeserializer;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.util.Base64;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.model.ImageUploadResult;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperationBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaServOperationFactory {
	/**
	 * Relative service path, posted to by every operation built here.
	 */
	public static final String MEDIA_SERV_UPLOAD_URL = "/v1/content/media-containers/PICS/assets";

	/**
	 * Private so that only the static factories are used.
	 */
	private MediaServOperationFactory() {}

	public static Operation<ImageUploadResult> newImageUploadOperation(File file, ChallengePresenter authenticationChallengePresenter) throws
			MalformedURLException, JSONException {
		// A null psid leaves the psid key out of the metadata.
		return newImageUploadOperation(file, null, authenticationChallengePresenter);
	}

	public static Operation<ImageUploadResult> newImageUploadOperation(File file, String psid, ChallengePresenter authenticationChallengePresenter) throws MalformedURLException, JSONException {
		CommonContracts.requireAny(authenticationChallengePresenter);
		// The extension comes from the file's URL string, e.g. "/sdcard/a.png" gives "png" and,
		// through MimeTypeMap, "image/png"; an unknown extension gives a null MIME type, and the
		// body is then created with no media type.
		String extension = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toURL().toString());
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		RequestBody body = RequestBody.create(mime != null ? MediaType.parse(mime) : null, file);

		return newImageUploadOperation(extension, body, psid, authenticationChallengePresenter);
	}

	public static Operation<ImageUploadResult> newImageUploadOperation(ContentResolver contentResolver, Uri imageUri, ChallengePresenter authenticationChallengePresenter) throws MalformedURLException, JSONException {
		return newImageUploadOperation(contentResolver, imageUri, null, authenticationChallengePresenter);
	}


	public  static Operation<ImageUploadResult> newImageUploadOperation(ContentResolver contentResolver, Uri imageUri,
																		String psid,
																		ChallengePresenter authenticationChallengePresenter) throws MalformedURLException, JSONException {

		// Requires a presenter argument to be passed, though null is allowed by requireAny.
		CommonContracts.requireAny(authenticationChallengePresenter);
		// file: URIs go through the File overload, so the MIME type then comes from the path's
		// extension, not from the resolver.
		if (imageUri.getScheme().equals("file")) {
			return newImageUploadOperation(new File(imageUri.getPath()), psid, authenticationChallengePresenter);
		}

		// For content URIs, the resolver supplies the MIME type and MimeTypeMap maps it back to an
		// extension, used only for the part's file name.
		String mime = contentResolver.getType(imageUri);
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);

		// Nothing is read yet; the stream is opened when the body is written in the private
		// builder.
		RequestBody body = new UriRequestBody(MediaType.parse(mime), contentResolver, imageUri);

		return newImageUploadOperation(extension, body, psid, authenticationChallengePresenter);
	}

	private static Operation<ImageUploadResult> newImageUploadOperation(String extension, RequestBody requestBody, String psid, ChallengePresenter challengePresenter) throws JSONException {

		MultipartBody.Builder builder = new MultipartBody.Builder();
		// Two form parts in order: JSON metadata, then the image under file name
		// "image.<extension>"; a null extension gives "image.null", since String.format prints
		// null that way.
		builder.setType(MultipartBody.FORM)
				.addFormDataPart("metadata", buildMetadataString(psid))
				.addFormDataPart("binary", String.format("image.%s", extension), requestBody);
		MultipartBody requestBodyMultipart = builder.build();

		// The whole multipart body, image bytes included, is written into memory here, so content
		// URIs are read at this point. On a write failure no operation is built and an
		// IllegalStateException is thrown.
		Buffer buffer = new Buffer();
		try {
			requestBodyMultipart.writeTo(buffer);
		} catch (IOException e) {
			throw new IllegalStateException("Could not read the image content", e);
		}

		// The raw body's content type is the multipart type including the builder's boundary, so
		// it must come from the same MultipartBody instance that wrote the buffer.
		return new SecureServiceOperationBuilder<>(HttpRequestMethod.POST,
				MEDIA_SERV_UPLOAD_URL, ImageUploadResult.class)
				.authenticationChallengePresenter(challengePresenter)
				.tier(AuthenticationTier.UserAccessToken_AuthenticatedState)
				.responseDeserializer(new DataObjectDeserializer<>(ImageUploadResult.class))
				.shouldSetContextHeaders(false)
				.rawBody(requestBodyMultipart.contentType().toString(), buffer.readByteArray())
				.build();
	}





	/**
	 * asset_id is Base64 of a fresh random UUID string, so every operation gets a new asset id;
	 * psid is added only when non-empty.
	 */
	private static String buildMetadataString(String psid) throws JSONException {
		JSONObject metadata = new JSONObject();
		metadata.put("asset_id", Base64.encode(UUID.randomUUID().toString()));
		metadata.put("invalidate_cache", false);
		metadata.put("asset_read_policy", "DYNAMIC");
		if (!TextUtils.isEmpty(psid)) {
			metadata.put("psid", psid);
		}
		return metadata.toString();
	}

	/**
	 * A RequestBody for network uploads from a content URI
	 */
	public static class UriRequestBody extends RequestBody {
		private final MediaType contentType;
		private final ContentResolver contentResolver;
		private final Uri uri;

		UriRequestBody(MediaType contentType, ContentResolver contentResolver, Uri uri) {
			this.contentType = contentType;
			this.contentResolver = contentResolver;
			this.uri = uri;
		}

		@Override
		public MediaType contentType() {
			return contentType;
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			Source source = null;
			InputStream inputStream;
			try {
				inputStream = contentResolver.openInputStream(uri);
				if (inputStream != null) {
					source = Okio.source(inputStream);
					sink.writeAll(source);
				}
			} finally {
				// Closing the Okio source also closes the wrapped stream; when source is still
				// null there is nothing to close.
				Util.closeQuietly(source);
			}
		}

		@Override
		public long contentLength() throws IOException {
			// -1 means the length is unknown, so the multipart body's length is unknown too; the
			// factory copes by writing everything into a Buffer before building the operation.
			return -1;
		}
	}
}
