/*
 * Serves news items under /news over REST. Reads come from NewsRepository, either in batches of a
 * configured size or all at once. Single attachments are served as raw bytes from
 * AttachmentsRepository, and saving or deleting needs the ADMIN role. Batch and save responses
 * pass through removeAttachementsData, which nulls each attachment's data, so those lists carry
 * attachment metadata only and the bytes come from /news/attachment/{id}. The batch size is set
 * once at construction and shared by every batch request.
 */
package cz.velterix.tadis.news.controller;

import cz.velterix.tadis.common.http.ApiResponse;
import cz.velterix.tadis.news.model.Attachment;
import cz.velterix.tadis.news.model.New;
import cz.velterix.tadis.news.repository.AttachmentsRepository;
import cz.velterix.tadis.news.repository.NewsRepository;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/news")
public class NewsController {

    @Autowired
    NewsRepository newsRepository;

    @Autowired
    AttachmentsRepository attachmentsRepository;

    Long batchSize;

    /**
     * batchSize is injected from the cz.velterix.tadis.news.batchSize property, and the
     * placeholder gives no default value.
     */
    public NewsController(@Value("${cz.velterix.tadis.news.batchSize}") Long batchSize) {
        this.batchSize = batchSize;
    }

    @GetMapping("/{id}")
    public ResponseEntity getBatch(@PathVariable("id") Long lastId) {

        List<New> news;
        // Any negative id asks for the start: GET /news/-1 calls findFirstBatch(batchSize). Zero
        // or above, e.g. GET /news/42, is handed on as lastId in findNextBatch(42, batchSize).
        if(lastId < 0l){
            news = newsRepository.findFirstBatch(batchSize);
        }else{
            news = newsRepository.findNextBatch(lastId,batchSize);
        }
        // The data is cleared after loading, so the entities in this list hold no file bytes when
        // they are serialized.
        for(New item : news){ removeAttachementsData(item); }

        return new ResponseEntity(news, HttpStatus.OK);
    }

    @GetMapping
    public ResponseEntity getAllNews() {

        // By the Spring Data derived query name, items come in descending id order and are
        // returned as loaded.
        List<New> news = newsRepository.findAllByOrderByIdDesc();

        return new ResponseEntity(news, HttpStatus.OK);
    }

    @GetMapping("/attachment/{id}")
    public ResponseEntity getAttachment(@PathVariable("id") Long id,HttpServletResponse response){
        Optional<Attachment> attachment = attachmentsRepository.findById(id);
        // An unknown id yields 404 with an ApiResponse body instead of file bytes.
        if(!attachment.isPresent()){
            return new ResponseEntity(new ApiResponse(HttpStatus.NOT_FOUND,"Attachment not found"),HttpStatus.NOT_FOUND);
        }
        MediaType fileMediaType;
        // If the stored type can't be parsed as a media type string, or reading it fails in any
        // other way, the response falls back to application/octet-stream.
        try {
            fileMediaType = MediaType.valueOf(attachment.get().getFileType());
        } catch (Exception e) {
            fileMediaType = MediaType.APPLICATION_OCTET_STREAM;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(fileMediaType);
        // Content-Disposition is written straight onto the servlet response, while the content
        // type travels in the ResponseEntity headers. A file name report.pdf, for example, gives
        // attachment; filename="report.pdf".
        response.setHeader("Content-Disposition", ContentDisposition.attachment().filename(attachment.get().getFileName()).build().toString());

        return new ResponseEntity(attachment.get().getData(),headers,HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ADMIN')")
    @PutMapping
    public ResponseEntity saveNew(@Valid @RequestBody New newItem) {

        // The value returned by save, not the request body, is what is sent back, after its
        // attachment bytes are nulled.
        New savedItem = newsRepository.save(newItem);
        removeAttachementsData(savedItem);
        return new ResponseEntity(savedItem, HttpStatus.OK);
    }

    @PreAuthorize("hasRole('ADMIN')")
    @DeleteMapping("/{id}")
    public ResponseEntity deleteNew(@PathVariable("id") Long id) {

        // Responds 200 with an empty body.
        newsRepository.deleteById(id);
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * A null or empty set is left untouched. Otherwise every attachment's data is set to null on
     * the passed entity objects themselves, not on copies.
     */
    private void removeAttachementsData(New item) {
        Set<Attachment> attachments = item.getAttachments();
        if(attachments != null && attachments.size() > 0){
            for(Attachment attachment : attachments){
                attachment.setData(null);
            }
        }
    }
}
