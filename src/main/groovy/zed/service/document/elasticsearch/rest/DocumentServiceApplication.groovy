/*
 * Boots the Spring application, whose component scan of this package picks up the elasticsearch
 * component.
 */
package zed.service.document.elasticsearch.rest

import org.springframework.boot.SpringApplication
import org.springframework.boot.autoconfigure.SpringBootApplication

@SpringBootApplication
public class DocumentServiceApplication {

    static void main(String[] args) {
        SpringApplication.run(DocumentServiceApplication, args)
    }

}
