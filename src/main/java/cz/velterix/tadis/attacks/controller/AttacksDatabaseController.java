/*
 * Exposes REST endpoints under /attacks for listing, creating, updating, deleting and exporting
 * Attack entities, and for the option lists the attack form needs. Every endpoint reads or writes
 * through AttacksRepository. The export endpoint hands the chosen attacks to ExportUtil, which
 * builds a workbook that is returned as bytes. The class-level PreAuthorize rule covers all
 * methods, so each request needs role ANALYST or ADMIN.
 */
package cz.velterix.tadis.attacks.controller;

import cz.velterix.tadis.attacks.http.AttackFormData;
import cz.velterix.tadis.attacks.model.Attack;
import cz.velterix.tadis.attacks.model.ClosedResponse;
import cz.velterix.tadis.attacks.model.Epicenter;
import cz.velterix.tadis.attacks.model.Gender;
import cz.velterix.tadis.attacks.model.Locality;
import cz.velterix.tadis.attacks.model.ModusOperandi;
import cz.velterix.tadis.attacks.model.SoftTargetTypeEnum;
import cz.velterix.tadis.attacks.repository.AttacksRepository;
import cz.velterix.tadis.attacks.util.ExportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for attacks database manipulation.
 */
@PreAuthorize("hasAnyRole('ANALYST', 'ADMIN')")
@RestController
@RequestMapping("/attacks")
public class AttacksDatabaseController {

    @Autowired
    AttacksRepository attacksRepository;

    @Autowired
    ExportUtil exportUtil;

    /**
     * Returns every stored attack in one unpaged list, serialized by the JSON rules declared on
     * Attack, so dates come out as d.M.yyyy and attackersCount is left out.
     */
    @GetMapping
    public ResponseEntity getAttacks() {
        List<Attack> attacks = attacksRepository.findAll();
        return new ResponseEntity(attacks, HttpStatus.OK);
    }

    @PostMapping
    public ResponseEntity createAttack(@Valid @RequestBody Attack attack) {
        // attackersCount is ignored in JSON, so it is derived here from the attackers list, which
        // @Valid has already checked is not null; three attackers give a count of 3.
        attack.setAttackersCount(attack.getAttackers().size());
        // The cascade on Attack saves the child lists along with it, and the returned instance
        // carries the id the database generated.
        Attack savedAttack = attacksRepository.save(attack);
        return new ResponseEntity(savedAttack, HttpStatus.OK);
    }

    @PutMapping("/{id}")
    public ResponseEntity updateAttack(@PathVariable("id") Long id,
                                       @Valid @RequestBody Attack attack) {
        // The count is recomputed on update as well, so it follows any change in the attackers
        // list.
        attack.setAttackersCount(attack.getAttackers().size());
        Attack updatedAttack = attacksRepository.save(attack);
        return new ResponseEntity(updatedAttack, HttpStatus.OK);
    }

    @DeleteMapping("/{id}")
    public ResponseEntity deleteAttack(@PathVariable("id") Long id) {
        // CascadeType.ALL on Attack's child lists means their rows are removed together with the
        // attack.
        attacksRepository.deleteById(id);
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Builds a workbook from the attacks whose ids are posted, in the order of the ids. Each id is
     * matched against a full findAll list. Ids with no stored attack are skipped and repeated ids
     * are repeated, so ids [5, 2, 5] with attacks 2 and 5 stored pass on the list 5, 2, 5. A null
     * list passes on an empty list.
     */
    @PostMapping("/export")
    public ResponseEntity export(@RequestBody List<Long> attackIds, HttpServletResponse response) throws IOException {
        List<Attack> attacks = new ArrayList<>();
        if (attackIds != null) {
            List<Attack> allAttacks = attacksRepository.findAll();
            for (Long attackId : attackIds) {
                for (Attack attack : allAttacks) {
                    if (attackId.equals(attack.getId())) {
                        attacks.add(attack);
                        // break stops at the first match, so each id adds at most one attack.
                        break;
                    }
                }
            }
        }
        Workbook workbook = exportUtil.generateExport(attacks);

        // The workbook is written to memory and returned whole as the body; closing a
        // ByteArrayOutputStream keeps its buffer, so toByteArray after close still returns the
        // bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        workbook.write(baos);
        baos.close();
        byte[] workbookByteArray = baos.toByteArray();

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
        // The download file name is set on the servlet response, while the content type travels in
        // the ResponseEntity headers.
        response.setHeader("Content-Disposition", "attachment; filename=attacks.xlsx");

        return new ResponseEntity(workbookByteArray, headers, HttpStatus.OK);
    }

    /**
     * Gathers the choices for the attack form: four lists from repository finders named for stored
     * free-text fields, and every constant of six enums. ModusOperandi and SoftTargetTypeEnum
     * constants go out as objects with name and label.
     */
    @GetMapping("/form")
    public ResponseEntity getFormData() {
        AttackFormData attackFormData = new AttackFormData(
                attacksRepository.findAllDistinctCountry(),
                attacksRepository.findAllDistinctCity(),
                attacksRepository.findAllDistinctSoftTargetDescription(),
                attacksRepository.findAllDistinctTerroristOrganization(),
                ClosedResponse.values(),
                Epicenter.values(),
                Gender.values(),
                Locality.values(),
                ModusOperandi.values(),
                SoftTargetTypeEnum.values()
        );
        return new ResponseEntity(attackFormData, HttpStatus.OK);
    }
}
