package app.api;

import android.content.Context;

import com.galsavio.mosoteach.MTApp;

import java.net.HttpURLConnection;

import app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求结果基类
 * <p>
 * 接口返回JSON的解析器，各接口的解析类继承它并重写 parseBody。
 * <p>
 * Reply envelope (one JSON object per reply, HTTP 200):
 * {"result_code": int, "result_msg": string, ...}. result_code 0 is success; the body fields
 * sit beside result_code in the same object and parseBody receives that whole object. Any other
 * code is an error handed to parseError (1103 to parseSchoolError; 2001 means the session was
 * taken over by another login). An optional "user_current_score" carries the user's latest score.
 * Codes below zero and 500 are set by the client itself (see setHttpStatus).
 */
public class ResponseParser {
    private final static String TAG = "MTParser";
    public final static int CODE_1005 = 1005;
    public final static int CODE_1004 = 1004;
    public final static int CODE_1003 = 1003;
    public final static int CODE_1002 = 1002;
    public final static int CODE_1001 = 1001;
    public final static int THREE = 3;
    public final static int TWO = 2;
    public final static int ONE = 1;
    public final static int CODE_1101 = 1101;
    public final static int CODE_1102 = 1102;
    /** Result Code：交给 parseSchoolError 处理 */
    public final static int CODE_1103 = 1103;
    public final static int CODE_1104 = 1104;

    public final static int CODE_2001 = 2001;
    public final static int CODE_2002 = 2002;
    public final static int CODE_2003 = 2003;
    public final static int CODE_2004 = 2004;
    public final static int CODE_2006 = 2006;
    public final static int CODE_2007 = 2007;
    public final static int CODE_2009 = 2009;
    
    public final static int CODE_2222 = 2222;

    public final static int CODE_1801 = 1801;
    public final static int CODE_1802 = 1802;
    public final static int CODE_3001 = 3001;
    public final static int CODE_3002 = 3002;
    public final static int CODE_3003 = 3003;
    public final static int CODE_3004 = 3004;

    /** HTTP请求成功 */
    public final static int SUCCESS = 0;
    /** 解析异常 */
    public final static int MINUS_ONE = -1;
    /** 未发生改变 */
    public final static int NOT_MODIFIED = -2;
    /** 未收到响应 */
    public final static int NO_RESPONSE = -3;
    /** 未知错误 */
    public final static int UNKNOWN_ERROR = -4;
    /** 网络超时 */
    public final static int TIMEOUT_ERROR = -5;
    
    public final static int SERVER_ERROR = 500;
    public final static int CODE_1010 = 1010;
    public final static int CODE_1009 = 1009;
    public final static int CODE_1008 = 1008;
    public final static int CODE_1007 = 1007;
    public final static int CODE_1006 = 1006;
    public final static int CODE_3005 = 3005;
    public final static int CODE_4003 = 4003;
    public final static int CODE_4002 = 4002;
    public final static int CODE_4001 = 4001;

    /**
     * Stays NO_RESPONSE until setHttpStatus or parseResponse assigns it.
     */
    protected int resultCode = NO_RESPONSE;

    private String resultMsg;

    /**
     * 服务器返回码
     */
    private int statusCode;
    
    /** 当前用户最新的分数 */
    public int userScore;

    private Context context;
    

    public ResponseParser() {
    }

    public ResponseParser(Context context) {
        this.context = context;
    }

    /**
     * Only code 0 counts. After parseResponse this means the body's result_code was 0.
     */
    public final boolean isSuccess() {
        return resultCode == SUCCESS;
    }

    /**
     * 返回result_code，去掉200
     */

    public int getResultCode() {
        return resultCode;
    }

    /**
     * 获取错误信息
     */
    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * 设置接口返回的HTTP状态
     */
    public void setHttpStatus(int statusCode) {
        // 200 maps to SUCCESS (0) and 304 to NOT_MODIFIED (-2). 500 and above map to SERVER_ERROR,
        // and 0 maps to NO_RESPONSE (-3). Callers pass TIMEOUT_ERROR (-5) itself for a timeout.
        // Anything else, such as 404, becomes UNKNOWN_ERROR (-4).
        this.statusCode = statusCode;
        if (statusCode == HttpURLConnection.HTTP_OK) {
            resultCode = SUCCESS;
        } else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            resultCode = NOT_MODIFIED;
        } else if (statusCode >= 500) {
            resultCode = SERVER_ERROR;
        } else if (statusCode == 0) {
            resultCode = NO_RESPONSE;
        } else if (statusCode == TIMEOUT_ERROR) {
            resultCode = TIMEOUT_ERROR;
        } else {
            resultCode = UNKNOWN_ERROR;
        }
    }

    /**
     * 解析接口返回数据
     * 
     * @param data
     *            接口返回的byte[]
     */
    public void parseResponse(byte[] data) {
        String json = null;
        try {
            json = new String(data, "UTF-8");
            JSONObject object = new JSONObject(json);
            // A 5xx status set earlier by setHttpStatus wins over the body's result_code, so a
            // server error reply that still parses as JSON stays SERVER_ERROR (500).
            if (resultCode != SERVER_ERROR) {
                // A body without result_code counts as UNKNOWN_ERROR (-4), not as success.
                resultCode = object.optInt("result_code", UNKNOWN_ERROR);
            }
            resultMsg = object.optString("result_msg");
            if (resultCode == SUCCESS) {
                parseBody(object);
            } else if (resultCode == CODE_2001) {
                // Code 2001 means the session was taken over by another login: MTApp.debugEnabled
                // marks it (reset at logout) and it goes to parseError like the other error codes.
                MTApp.debugEnabled = true;
                parseError(object, resultCode);
            } else if (resultCode == CODE_1103) {
                LogUtil.verbose(TAG, ""+ statusCode);
                parseSchoolError(object);
            } else {
                parseError(object, resultCode);
            }
        } catch (Exception e) {
            // Every failure ends here, including null data, bytes that are not a JSON object, or a
            // JSONException from parseBody or parseError. The code becomes MINUS_ONE (-1), and the
            // decoded text is logged if decoding got that far.
            resultCode = MINUS_ONE;
            LogUtil.verbose(this.getClass().getSimpleName(), String.format("response text:\n%s", json));
            e.printStackTrace();
        }
    }

    /**
     * 解析返回成功数据
     * 
     * @param object
     *            返回的JSONObject
     * @throws JSONException
     */
    public void parseBody(JSONObject object) throws JSONException {
        // userScore keeps its previous value (0 by default) when the key is missing or null. A
        // non-numeric value gives 0.
        if(!object.isNull("user_current_score")) {
            userScore = object.optInt("user_current_score");
        }
    }

    /**
     * 解析返回失败数据
     * 
     * @param object 
     *          返回的JSONObject
     * @param resultCode 
     *          错误码
     * @throws JSONException
     */
    public void parseError(JSONObject object, int resultCode) throws JSONException {
    }
    
    /**
     * The default only logs. Subclasses override it to read the body returned with code 1103.
     */
    public void parseSchoolError(JSONObject schoolErrorJson) throws JSONException {
        LogUtil.verbose(TAG, "schoolErrorJson");
    }

}
