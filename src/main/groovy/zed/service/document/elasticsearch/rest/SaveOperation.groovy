/*
 * Carries a collection name and the document, as a field map, that a save request stores, both
 * fixed at construction.
 */
package zed.service.document.elasticsearch.rest

public class SaveOperation {

    private final String collection
    private final Map<String, Object> pojo

    SaveOperation(String collection, Map<String, Object> pojo) {
        this.collection = collection
        this.pojo = pojo
    }

    String collection() { collection }

    Map<String, Object> pojo() { pojo }

}
