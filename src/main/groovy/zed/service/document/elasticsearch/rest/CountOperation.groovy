/*
 * Holds the name of the collection whose documents a count request targets.
 */
package zed.service.document.elasticsearch.rest

public class CountOperation {

    private final String collection

    CountOperation(String collection) {
        this.collection = collection
    }

    String collection() { collection }

}
