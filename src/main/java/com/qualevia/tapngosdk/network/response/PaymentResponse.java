/*
 * Parses a payment reply in XML into the BaseResponse fields plus payment identifiers, then checks
 * the reply's signature. A pull parser walks the document while boolean flags track which element
 * is open, so text is stored only inside a recognised child of content, except sign, which is read
 * outside content. The raw content block, tags included, is kept for the HMAC-SHA512 check against
 * sign. No error escapes parse: malformed input sets resultCode to API999 and a signature mismatch
 * sets API997, with valid left true; createFailure instead gives valid false with API999.
 */
package com.qualevia.tapngosdk.network.response;

import android.content.Context;

import com.qualevia.tapngosdk.common.SdkUtils;
import com.qualevia.tapngosdk.crypto.HashSigner;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PaymentResponse extends BaseResponse {
    public String content;
    public String paymentInfoId;
    public String appId;
    public String merTradeNo;
    public String sign;

    /**
     * Each flag is set on its element's start tag and cleared on its end tag; assignText reads
     * them to route each text event.
     */
    private boolean inContent = false;
    private boolean inChiMessage = false;
    private boolean inEngMessage = false;
    private boolean inInternal = false;
    private boolean inAppId = false;
    private boolean inMerTradeNo = false;
    private boolean inPaymentInfoId = false;
    private boolean inResultCode = false;
    private boolean inSign = false;

    private PaymentResponse(Context context) {
        // Defaults resultCode to API999, so a failure response carries an error code even though
        // nothing was parsed.
        resultCode = SdkUtils.ERROR_GENERIC;
    }

    public static PaymentResponse parse(String xml, String secretKey,
                                        Context context) {
        return new PaymentResponse(xml, secretKey, context);
    }

    private void parseXml(String xml) throws XmlPullParserException, IOException {
        // The content block is cut from the raw string before parsing, so the signature is checked
        // over the characters as received rather than a re-serialised form. The added 10 is the
        // length of </content>: if that tag starts at index 50, the substring ends at 60 and keeps
        // the closing tag.
        int start = xml.indexOf("<content>");
        int end = xml.indexOf("</content>", start);
        // A reply lacking either tag fails here, before any field is set, and the constructor
        // turns this into API999.
        if (start < 0 || end < 0) {
            throw new XmlPullParserException("content block missing");
        }
        content = xml.substring(start, end + 10);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    setTagFlag(parser.getName(), true);
                } else if (eventType == XmlPullParser.END_TAG) {
                    setTagFlag(parser.getName(), false);
                } else if (eventType == XmlPullParser.TEXT) {
                    assignText(parser.getText());
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Whitespace between elements is ignored because no child flag is open then; inner fields are
     * assigned only while content is also open, and sign only while it is not.
     */
    private void assignText(String text) {
        if (inContent) {
            if (inChiMessage) {
                chiMessage = text;
            } else if (inEngMessage) {
                engMessage = text;
            } else if (inInternal) {
                internal = text;
            } else if (inAppId) {
                appId = text;
            } else if (inMerTradeNo) {
                merTradeNo = text;
            } else if (inPaymentInfoId) {
                paymentInfoId = text;
            } else if (inResultCode) {
                resultCode = text;
            }
        } else if (inSign) {
            sign = text;
        }
    }

    /**
     * Used when the HTTP call itself failed: resultCode keeps the API999 default and valid is
     * false, marking that no reply was parsed.
     */
    public static PaymentResponse createFailure(Context context) {
        PaymentResponse response = new PaymentResponse(context);
        response.valid = false;
        return response;
    }

    /**
     * The factory is namespace aware, so getName gives local names and a prefixed tag with a
     * matching local name also sets its flag.
     */
    private void setTagFlag(String name, boolean flag) {
        if (name.equals("content")) {
            inContent = flag;
        } else if (name.equals("chiMessage")) {
            inChiMessage = flag;
        } else if (name.equals("engMessage")) {
            inEngMessage = flag;
        } else if (name.equals("internal")) {
            inInternal = flag;
        } else if (name.equals("appId")) {
            inAppId = flag;
        } else if (name.equals("merTradeNo")) {
            inMerTradeNo = flag;
        } else if (name.equals("paymentInfoId")) {
            inPaymentInfoId = flag;
        } else if (name.equals("resultCode")) {
            inResultCode = flag;
        } else if (name.equals("sign")) {
            inSign = flag;
        }
    }

    /**
     * valid is set before parsing and is never cleared on error, so a parsed reply stays valid
     * even when resultCode reports a parse or signature failure.
     */
    private PaymentResponse(String xml, String secretKey, Context context) {
        valid = true;
        try {
            parseXml(xml);
            if (!verifySign(secretKey)) {
                resultCode = SdkUtils.ERROR_SIGN_INVALID;
            }
        } catch (XmlPullParserException e) {
            // The exception may come after some fields, resultCode included, were already read;
            // resultCode is overwritten here, while the other fields keep what was read.
            resultCode = SdkUtils.ERROR_GENERIC;
        } catch (IOException e) {
            resultCode = SdkUtils.ERROR_GENERIC;
        }
    }

    /**
     * Recomputes the HMAC over the stored content string and compares it with the received sign
     * text. If no sign element was present, sign is null, equals throws, and the catch returns
     * false, which gives API997.
     */
    private boolean verifySign(String secretKey) {
        HashSigner signer = new HashSigner(HashSigner.HashType.HashTypeHMACSHA512, secretKey);
        try {
            String expected = signer.signString(content);
            return sign.equals(expected);
        }  catch (Exception e) {
            return false;
        }
    }
}
