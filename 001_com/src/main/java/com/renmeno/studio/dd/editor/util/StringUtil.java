package com.renmeno.studio.dd.editor.util;

/**
 * String관련 Utility Class
 * 
 */
public class StringUtil {

    /**
     * 주어진 문자열의 source문자열을 target문자열로 변경해서 돌려준다.
     * 
     * @param in : 원본문자열
     * @param source : 변경하고자 하는 문자열
     * @param target : 변경하고자 하는 대상문자열
     * 
     * @return in에 있는 모든 source문자열이 target문자열로 변경된 결과 문자열. 
     * 예) replaceString("abcd ab abcd ab", "ab" , "123") =>  "123cd 123 123cd 123" 
     */
    public static String replaceString (String in, String source, String target) {
        String result = in;
        int ptr = 0;
        int sourceLen;
        int loc;
        int targetLen;
        
        // 치환된 target 뒤부터 다시 검색하여 target 안의 source는 다시 치환하지 않는다.
        targetLen = target.length();
    
        while (true) {
            sourceLen = source.length();
            
            if (result.indexOf(source, ptr) < 0)
                break;
            else
                loc = result.indexOf(source, ptr);
            
          
            result = result.substring(0, loc) + target + result.substring(loc + sourceLen);
    
            // Searching resumes after the inserted target, so a target containing source is not
            // replaced again; replaceString("ab", "ab", "xab") gives "xab" and stops.
            ptr = loc + targetLen;
        }    
        
        return result;
        }        
    
}
