/*
 * Carries the collection name and document id that pick out the single document a find-one request
 * fetches.
 */
package zed.service.document.elasticsearch.rest

public class FindOneOperation {

    private final String collection
    private final String id

    FindOneOperation(String collection, String id) {
        this.collection = collection
        this.id = id
    }

    String collection() { collection }

    String id() { id }

}
