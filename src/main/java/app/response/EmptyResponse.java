package app.response;

import app.api.ResponseParser;

/**
 * 沿用父类的解析，不处理其他信息
 */
public class EmptyResponse extends ResponseParser {

}
