// A stand-in for the Baidu search SDK's SuggestionResult (the app declares fields of it but never searches).
package com.baidu.mapapi.search.sug;

public class SuggestionResult {
    public static class SuggestionInfo {
    }
}
