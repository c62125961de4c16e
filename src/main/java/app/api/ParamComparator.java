package app.api;

import java.util.Comparator;

import org.apache.http.message.BasicNameValuePair;

class ParamComparator implements Comparator {

    final ApiClient apiClient;

    ParamComparator(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareNames((BasicNameValuePair) first, (BasicNameValuePair) second);
    }

    /**
     * Gives 0 for equal non-null names or when either name is null; otherwise returns
     * String.compareTo of the names, so param "a" sorts before param "b".
     */
    public int compareNames(BasicNameValuePair first, BasicNameValuePair second) {
        if (first.getName() != null && second.getName() != null
                && first.getName().equals(second.getName())) {
            return 0;
        }
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return 0;
        }
        if (second == null) {
            return 0;
        }
        if (first.getName() == null) {
            return 0;
        }
        if (second.getName() == null) {
            return 0;
        } else {
            return first.getName().compareTo(second.getName());
        }
    }
}
