/*
 * Serves REST endpoints under /charts to list, save, delete, pin and read charts, and to supply
 * the data a chart form needs. Charts are stored through chartsRepository and owned through their
 * authorId, while a pin is a ChartUser row that links a user id to another user's public chart.
 * Each write and each private read first takes the current user from securityContextUtil, then
 * checks that user's role name and author id before it touches either repository. Chart content is
 * not stored here; chartDataUtil computes it for each request from the stored chart definition.
 */
package cz.velterix.tadis.charts.controller;

import cz.velterix.tadis.attacks.model.Attack;
import cz.velterix.tadis.attacks.repository.AttacksRepository;
import cz.velterix.tadis.auth.model.User;
import cz.velterix.tadis.charts.http.ChartsFormData;
import cz.velterix.tadis.charts.model.Chart;
import cz.velterix.tadis.charts.model.ChartAxis;
import cz.velterix.tadis.charts.model.ChartType;
import cz.velterix.tadis.charts.model.ChartUser;
import cz.velterix.tadis.charts.model.PrivateCharts;
import cz.velterix.tadis.charts.repository.ChartsRepository;
import cz.velterix.tadis.charts.repository.ChartsUsersRepository;
import cz.velterix.tadis.charts.util.ChartDataUtil;
import cz.velterix.tadis.common.http.ApiResponse;
import cz.velterix.tadis.security.SecurityContextUtil;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/charts")
public class ChartsController {

	@Autowired
	ChartsRepository chartsRepository;

	@Autowired
	AttacksRepository attacksRepository;

	/**
	 * Holds the pin rows, so every path that removes a chart or makes it private must clear
	 * matching rows here too.
	 */
	@Autowired
	ChartsUsersRepository chartsUsersRepository;

	@Autowired
	SecurityContextUtil securityContextUtil;

	@Autowired
	ChartDataUtil chartDataUtil;

	@GetMapping("/public")
	public ResponseEntity getPublicCharts() {
		// Returns the ten public charts with the highest ids, newest first, and needs no login.
		List<Chart> publicCharts = chartsRepository.findTop10ByPublicChartOrderByIdDesc(true);
		return new ResponseEntity(publicCharts, HttpStatus.OK);
	}

	@PreAuthorize("hasAnyRole('USER', 'ANALYST', 'ADMIN')")
	@GetMapping("/private")
	public ResponseEntity getPrivateCharts() {
		User user = securityContextUtil.getUserFromContext();

		List<Chart> usersCharts = chartsRepository.findAllByAuthorIdOrderByIdDesc(user.getId());
		// Pinned charts come from the pin rows, so the response keeps the user's own charts and
		// pinned charts in separate lists.
		List<Chart> addedCharts = chartsUsersRepository.findAllByUserId(user.getId())
				.stream().map(chartUser -> chartUser.getChart()).collect(Collectors.toList());

		PrivateCharts privateCharts = new PrivateCharts(usersCharts, addedCharts);
		return new ResponseEntity(privateCharts, HttpStatus.OK);
	}

	@PreAuthorize("hasAnyRole('USER', 'ANALYST', 'ADMIN')")
	@PutMapping
	@Transactional
	public ResponseEntity saveChart(@Valid @RequestBody Chart chart) {
		User user = securityContextUtil.getUserFromContext();

		// The caller always becomes the author, so an analyst or admin who updates someone else's
		// chart takes over its authorship.
		chart.setAuthorId(user.getId());

		//is the chart public and is user with standard privilege
		if (chart.isPublicChart() && "ROLE_USER".equals(user.getRole().getName())) {
			return new ResponseEntity(new ApiResponse(HttpStatus.UNAUTHORIZED, "You can't create/update public chart with this (user) privilege"),
					HttpStatus.UNAUTHORIZED);
		} else if (chart.getId() != null) {
			// get() throws NoSuchElementException when no chart has this id.
			Chart currentChart = chartsRepository.findById(chart.getId()).get();

			//is it public chart and you are user with standard user privilege
			if (currentChart.isPublicChart() && "ROLE_USER".equals(user.getRole().getName())) {
				return new ResponseEntity(new ApiResponse(HttpStatus.UNAUTHORIZED, "You can't create/update public chart with this (user) privilege"),
						HttpStatus.UNAUTHORIZED);
			}

			//standard user can update only his own charts
			if ("ROLE_USER".equals(user.getRole().getName()) && !user.getId().equals(currentChart.getAuthorId())) {
				return new ResponseEntity(new ApiResponse(HttpStatus.UNAUTHORIZED, "You can update only your own charts with this (user) privilege."),
						HttpStatus.UNAUTHORIZED);
			}

			//public chart is being made private -> remove all users who have it pinned
			if (currentChart.isPublicChart() && !chart.isPublicChart()) {
				chartsUsersRepository.deleteByChartId(chart.getId());
			}
		}

		chart.setAuthorId(user.getId());
		// With a null id this inserts a new chart; otherwise it overwrites the row with that id.
		Chart savedChart = chartsRepository.save(chart);

		return new ResponseEntity(savedChart, HttpStatus.OK);
	}

	@PreAuthorize("hasAnyRole('USER', 'ANALYST', 'ADMIN')")
	@DeleteMapping("/{id}")
	@Transactional
	public ResponseEntity deleteChart(@PathVariable("id") Long id) {
		User user = securityContextUtil.getUserFromContext();
		Chart chart = chartsRepository.findById(id).get();

		// Analysts and admins may delete any chart; a standard user only their own.
		if ("ROLE_USER".equals(user.getRole().getName()) && !user.getId().equals(chart.getAuthorId())) {
			return new ResponseEntity(new ApiResponse(HttpStatus.UNAUTHORIZED, "You can delete only your own charts with this (user) privilege."),
					HttpStatus.UNAUTHORIZED);
		}

		// Pin rows that refer to the chart are removed before the chart itself, and both run in
		// one transaction.
		chartsUsersRepository.deleteByChartId(chart.getId());
		chartsRepository.deleteById(id);

		return new ResponseEntity(HttpStatus.OK);
	}

	//allow users to "pin" chart to their private charts
	@PreAuthorize("hasAnyRole('USER', 'ANALYST', 'ADMIN')")
	@PostMapping("/private/add/{id}")
	@Transactional
	public ResponseEntity addToPrivate(@PathVariable("id") Long chartId) {
		User user = securityContextUtil.getUserFromContext();
		Chart chart = chartsRepository.findById(chartId).get();
		// The checks run in a fixed order, so an author pinning their own private chart gets the
		// 409 for owning it rather than the 401 for it being private.
		Optional<ChartUser> optionalChartUser = chartsUsersRepository.findByUserIdAndChartId(user.getId(), chart.getId());

		if (optionalChartUser.isPresent()) {
			return new ResponseEntity(new ApiResponse(HttpStatus.CONFLICT, "This user already has this chart pinned"),
					HttpStatus.CONFLICT);
		} else if (user.getId().equals(chart.getAuthorId())) {
			return new ResponseEntity(new ApiResponse(HttpStatus.CONFLICT, "You can't pin your own chart"),
					HttpStatus.CONFLICT);
		} else if (!chart.isPublicChart()) {
			return new ResponseEntity(new ApiResponse(HttpStatus.UNAUTHORIZED, "You can pin only public charts"),
					HttpStatus.UNAUTHORIZED);
		}

		// The pin stores the user by id but holds the whole chart, which is returned as the
		// response body.
		ChartUser chartUser = chartsUsersRepository.save(new ChartUser(user.getId(), chart));
		return new ResponseEntity(chartUser, HttpStatus.OK);
	}

	@PreAuthorize("hasAnyRole('USER', 'ANALYST', 'ADMIN')")
	@DeleteMapping("/private/remove/{id}")
	@Transactional
	public ResponseEntity removeFromPrivate(@PathVariable("id") Long chartId) {
		User user = securityContextUtil.getUserFromContext();
		// No existence check is made, so removing a pin the user never had still answers 200.
		chartsUsersRepository.deleteByUserIdAndChartId(user.getId(), chartId);

		return new ResponseEntity(HttpStatus.OK);
	}

	//resources for chart form (axes, types, oldest and newest attack date)
	@GetMapping("/form")
	public ResponseEntity getFormData() {
		// With no attacks stored, both lookups are empty and the form gets null for both dates.
		Optional<Attack> newestAttack = attacksRepository.findFirstByOrderByDateDesc();
		Optional<Attack> oldestAttack = attacksRepository.findFirstByOrderByDateAsc();

		// Sends every axis and chart type constant along with the date range of stored attacks.
		ChartsFormData formData = new ChartsFormData(
				ChartAxis.values(),
				ChartType.values(),
				oldestAttack.isPresent() ? oldestAttack.get().getDate() : null,
				newestAttack.isPresent() ? newestAttack.get().getDate() : null);

		return new ResponseEntity(formData, HttpStatus.OK);
	}

	//get chart meta data but not its content
	@GetMapping("/chartMeta/{id}")
	public ResponseEntity getChartMeta(@PathVariable("id") Long chartId) {
		Optional<Chart> chart = chartsRepository.findById(chartId);

		if (chart.isPresent()) {
			// A private chart is shown only to its author; an anonymous caller gets -1 from
			// getLoggedUserId, which matches no author id unless a chart's authorId is -1.
			if (!chart.get().isPublicChart() && !chart.get().getAuthorId().equals(getLoggedUserId())) {
				return new ResponseEntity(new ApiResponse(HttpStatus.UNAUTHORIZED, "You are not allowed to retrieve data for requested chart"),
						HttpStatus.UNAUTHORIZED);
			}

			return new ResponseEntity(chart, HttpStatus.OK);
		}

		return new ResponseEntity(new ApiResponse(HttpStatus.NOT_FOUND,
				"Chart with id: " + chartId + " not found."), HttpStatus.NOT_FOUND);
	}

	//compute and provide chart data
	@GetMapping("/chart/{id}")
	public ResponseEntity getChart(@PathVariable("id") Long chartId) {
		Optional<Chart> chart = chartsRepository.findById(chartId);

		if (chart.isPresent()) {
			// The same access rule as getChartMeta applies before any data is computed.
			if (!chart.get().isPublicChart() && !chart.get().getAuthorId().equals(getLoggedUserId())) {
				return new ResponseEntity(new ApiResponse(HttpStatus.UNAUTHORIZED, "You are not allowed to retrieve data for requested chart"),
						HttpStatus.UNAUTHORIZED);
			}

			// The stored chart is only a definition; its points are computed here on every
			// request.
			return new ResponseEntity(chartDataUtil.getChartData(chart.get()), HttpStatus.OK);
		}

		return new ResponseEntity(new ApiResponse(HttpStatus.NOT_FOUND,
				"Chart with id: " + chartId + " not found."), HttpStatus.NOT_FOUND);
	}

	/**
	 * These endpoints don't require a login, so a missing user must not abort the request.
	 */
	private Long getLoggedUserId() {
		Long loggedUserId;

		try {
			User user = securityContextUtil.getUserFromContext();
			loggedUserId = user.getId();
		} catch (NoSuchElementException e) {
			// A NoSuchElementException from getUserFromContext is treated as no logged-in user and
			// mapped to -1.
			loggedUserId = -1L;
		}

		return loggedUserId;
	}
}
