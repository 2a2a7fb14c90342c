/*
 * Loads the useraction.xml asset into four static maps and sends batched user actions to a
 * background executor. getFunctionId loads the file lazily whenever it finds functionIds empty,
 * then answers from that map. loadConfig reads each id element's attributes and text into the
 * maps. trackBatch wraps a batch in a BatchActionTask and runs it on UserAction.executor, unless
 * the current process is the web process.
 */
package app.useraction.task;

import android.text.TextUtils;

import app.bootstrap.WindApp;
import app.process.ProcessUtils2;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.eagle.useraction.UserAction;
import com.selmetix.log.log1.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserActionConfig {
    /**
     * Function id text to the codestr attribute of its id element.
     */
    public static final HashMap<String, String> codesByFunctionId;
    /**
     * Function id text to the description attribute of its id element.
     */
    public static final HashMap<String, String> descriptionsByFunctionId;
    /**
     * Element name attribute, or the first attribute, to the function id text; the other three
     * maps are keyed by that text.
     */
    public static final HashMap<String, String> functionIds;
    /**
     * Function id text to the namestr attribute of its id element.
     */
    public static final HashMap<String, String> namesByFunctionId;

    static {
        functionIds = new HashMap();
        namesByFunctionId = new HashMap();
        codesByFunctionId = new HashMap();
        descriptionsByFunctionId = new HashMap();
    }

    /**
     * Returns null for an unknown code or when the asset cannot be read or parsed; because loading
     * depends only on functionIds being empty, a file that yields no entries is reopened and
     * reparsed on every call.
     */
    public static String getFunctionId(String code) {
        try {
            if (!UserActionConfig.functionIds.isEmpty()) {
                return UserActionConfig.functionIds.get(code);
            }

            // Opens the asset once just to confirm it exists, closing it before loadConfig opens
            // it again.
            InputStream probe = WindApp.getApplication().getAssets().open("useraction.xml");
            if(probe != null) {
                probe.close();
                UserActionConfig.loadConfig();
            }else {
                LogHelper.e("useraction","functionid xml not found");
                return null;
            }
        }
        catch(IOException | XmlPullParserException e) {
            // Parse errors are logged with the same message as a missing file, and entries stored
            // before the error stay in the maps.
            LogHelper.e("useraction","functionid xml not found");
        }

        return UserActionConfig.functionIds.get(code);
    }

    /**
     * Adds to the maps without clearing them, so a repeated call overwrites entries with the same
     * keys; e.g. <id name="login" namestr="Log in">1001</id> gives functionIds login→1001 and
     * namesByFunctionId 1001→Log in.
     */
    public static void loadConfig() throws XmlPullParserException, IOException {
        InputStream stream = WindApp.getApplication().getAssets().open("useraction.xml");
        if(stream == null) {
            LogHelper.e("useraction","functionid xml not found");
            return;
        }

        try {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(stream, null);
        int eventType = parser.getEventType();
        String name = null;
        String nameStr = null;
        String codeStr = null;
        String description = "";
        // 1: END_DOCUMENT, 2: START_TAG, 3: END_TAG, 4: TEXT
        while(eventType != 1) {
            if(eventType == 2) {
                if(parser.getName() != null && parser.getName().equals("id")) {
                    // The first attribute is taken as the name unless a name attribute overrides
                    // it in the loop below.
                    name = parser.getAttributeValue(0);
                    nameStr = "";
                    for(int i = 0; i < parser.getAttributeCount(); i++) {
                        String attributeName = parser.getAttributeName(i);
                        String attributeValue = parser.getAttributeValue(i);
                        if ("name".equals(attributeName)){
                            name = attributeValue;
                        } else if ("namestr".equals(attributeName)) {
                            nameStr = attributeValue;
                        } else if ("codestr".equals(attributeName)) {
                            codeStr = attributeValue;
                        } else if ("description".equals(attributeName)) {
                            description = attributeValue;
                        }
                    }
                } else {
                    // Other start tags clear nameStr, so namesByFunctionId is only filled while
                    // the last start tag seen was an id tag.
                    nameStr = "";
                }
            } else if(eventType == 4) {
                String text = parser.getText();
                // Text containing a newline is the indentation between tags and is skipped; name
                // is non-null only between an id start tag and its end tag.
                if(!TextUtils.isEmpty(text) && !text.contains("\n") && !TextUtils.isEmpty(name)) {
                    // A function id already read under another name is only logged; the puts below
                    // still go ahead.
                    if(UserActionConfig.descriptionsByFunctionId.containsKey(text)) {
                        LogHelper.e("useraction","functionid duplicated");
                    }

                    UserActionConfig.functionIds.put(name, text);
                    UserActionConfig.descriptionsByFunctionId.put(text, description);
                }

                if(!TextUtils.isEmpty(text) && !text.contains("\n") && !TextUtils.isEmpty(nameStr)) {
                    UserActionConfig.namesByFunctionId.put(text, nameStr);
                }

                if(!TextUtils.isEmpty(text) && !text.contains("\n") && !TextUtils.isEmpty(codeStr)) {
                    UserActionConfig.codesByFunctionId.put(text, codeStr);
                }
            } else if(eventType == 3 && parser.getName().equals("id")) {
                // Clears name so that text after the element is not stored under it.
                name = null;
            }

            eventType = parser.next();
        }
        } finally {
            // Closes the asset whether parsing finished or threw.
            stream.close();
        }
    }

    public static void trackBatch(String code, List<List<SkyUserAction.ParamItem>> paramLists) {
        // Returns without tracking anything in the web process.
        if(ProcessUtils2.isWebProcess(WindApp.getApplication())) {
            return;
        }

        LogHelper.d("useraction","functionid = "+code);
        // The code is used directly as the function id, with no getFunctionId lookup, and the work
        // runs off the caller's thread on the shared UserAction instance.
        UserAction.executor.execute(new BatchActionTask(UserAction.InstanceHolder.INSTANCE,code,paramLists));
    }
}
