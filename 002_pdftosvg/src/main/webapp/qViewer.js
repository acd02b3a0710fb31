// Drives the viewer page that PDFFrame and PDFFrameFullDocument write. It reads the variables the page sets
// (pageCount, needsPassword, docUrl). PDFFrame's page holds an empty #SvgPage that gets one page at a time
// from PDFToSVG; PDFFrameFullDocument's page already holds every page's SVG in #PageViewArea.
(function () {
	var page = 0;      // zero-based page shown
	var zoom = 100;    // percent
	var rotation = 0;  // degrees, clockwise
	var results = [];  // text search results
	var resultIndex = -1;

	function $(id) {
		return document.getElementById(id);
	}

	function on(id, event, handler) {
		var el = $(id);
		if (el)
			el.addEventListener(event, handler);
	}

	function withParam(url, name, value) {
		return url + (url.indexOf('?') < 0 ? '?' : '&') + name + '=' + encodeURIComponent(value);
	}

	function svgs() {
		return $('PageViewArea').querySelectorAll('svg');
	}

	// Sizes every page SVG for the zoom and rotation; SVG width/height are in points at 100%.
	function layout() {
		var list = svgs();
		for (var i = 0; i < list.length; i++) {
			var svg = list[i];
			var vb = svg.viewBox.baseVal;
			var w = (vb && vb.width ? vb.width : svg.width.baseVal.value) * zoom / 100;
			var h = (vb && vb.height ? vb.height : svg.height.baseVal.value) * zoom / 100;
			svg.setAttribute('width', w);
			svg.setAttribute('height', h);
			svg.style.transform = rotation ? 'rotate(' + rotation + 'deg)' : '';
			// A quarter turn makes the page as tall as it was wide: the margins make room for that.
			svg.style.margin = rotation % 180 ? (10 + (w - h) / 2) + 'px auto' : '';
		}
		$('textZoom').value = Math.round(zoom);
	}

	function showPage(index) {
		if (pageCount <= 0)
			return;
		page = Math.max(0, Math.min(pageCount - 1, index));
		$('txtPageNum').value = page + 1;
		var holder = $('SvgPage');
		if (holder) {
			fetch(withParam(docUrl, 'page', page), { credentials: 'same-origin' })
				.then(function (r) { return r.text(); })
				.then(function (text) {
					holder.innerHTML = text;
					layout();
				});
		} else {
			var list = svgs();
			if (list[page])
				list[page].scrollIntoView();
		}
	}

	function pageSize() {
		var svg = svgs()[0];
		if (!svg)
			return null;
		var vb = svg.viewBox.baseVal;
		var w = vb && vb.width ? vb.width : svg.width.baseVal.value;
		var h = vb && vb.height ? vb.height : svg.height.baseVal.value;
		return rotation % 180 ? { w: h, h: w } : { w: w, h: h };
	}

	function setZoom(value) {
		if (!(value > 0))
			return;
		zoom = Math.max(10, Math.min(6400, value));
		layout();
	}

	function fit(wholePage) {
		var size = pageSize();
		if (!size)
			return;
		var area = $('PageViewArea');
		var z = (area.clientWidth - 20) / size.w;
		if (wholePage)
			z = Math.min(z, (window.innerHeight - area.getBoundingClientRect().top - 20) / size.h);
		setZoom(z * 100);
	}

	function print(all) {
		var url = docUrl.replace('PDFToSVG', 'DocToHTML');
		if (!all)
			url = withParam(url, 'page', page);
		window.open(withParam(url, 'print', 'true'));
	}

	function search() {
		var text = $('txtTextSearch').value;
		if (!text)
			return;
		var url = withParam('TextSearch', 'search', text);
		url = withParam(url, 'caseSensitive', $('chboxCaseSensitive').checked);
		url = withParam(url, 'wholeWords', $('chboxWholeWordsOnly').checked);
		fetch(url, { credentials: 'same-origin' })
			.then(function (r) { return r.json(); })
			.then(function (json) {
				results = json.textPositionList || [];
				var list = $('searchResultList');
				list.innerHTML = '';
				results.forEach(function (res, i) {
					var option = document.createElement('option');
					option.value = i;
					option.textContent = 'p. ' + res.pageNum + ': ' + (res.beforeText || '') + res.searchText + (res.afterText || '');
					list.appendChild(option);
				});
				$('txtResultCount').textContent = results.length + ' results';
				resultIndex = -1;
			});
	}

	function showResult(index) {
		if (results.length === 0)
			return;
		resultIndex = (index + results.length) % results.length;
		$('searchResultList').selectedIndex = resultIndex;
		showPage(results[resultIndex].pageNum - 1);
	}

	// Drag-to-pan moves the scroll position of the page area; without it the mouse selects text.
	function enablePan(pan) {
		var area = $('PageViewArea');
		area.style.cursor = pan ? 'grab' : '';
		area.style.userSelect = pan ? 'none' : '';
		area.onmousedown = !pan ? null : function (e) {
			var x = e.clientX, y = e.clientY;
			document.onmousemove = function (m) {
				area.scrollLeft -= m.clientX - x;
				area.scrollTop -= m.clientY - y;
				window.scrollBy(0, y - m.clientY);
				x = m.clientX;
				y = m.clientY;
			};
			document.onmouseup = function () {
				document.onmousemove = null;
				document.onmouseup = null;
			};
		};
	}

	document.addEventListener('DOMContentLoaded', function () {
		if (needsPassword) {
			$('passwordDialog').style.display = 'block';
			$('password').focus();
		}
		$('totalPages').textContent = '/ ' + pageCount;
		$('txtPageNum').max = pageCount;

		on('btnFirst', 'click', function () { showPage(0); });
		on('btnPrev', 'click', function () { showPage(page - 1); });
		on('btnNext', 'click', function () { showPage(page + 1); });
		on('btnLast', 'click', function () { showPage(pageCount - 1); });
		on('txtPageNum', 'change', function () { showPage(parseInt(this.value, 10) - 1); });

		on('btnZoom100', 'click', function () { setZoom(100); });
		on('btnZoomFitWid', 'click', function () { fit(false); });
		on('btnZoomFitPage', 'click', function () { fit(true); });
		on('btnZoomIn', 'click', function () { setZoom(zoom * 1.25); });
		on('btnZoomOut', 'click', function () { setZoom(zoom / 1.25); });
		on('selZoom', 'change', function () { setZoom(parseFloat(this.value)); });
		on('textZoom', 'change', function () { setZoom(parseFloat(this.value)); });
		on('btnRotateCW', 'click', function () { rotation = (rotation + 90) % 360; layout(); });
		on('btnRotateCCW', 'click', function () { rotation = (rotation + 270) % 360; layout(); });

		on('btnDownload', 'click', function () { window.location = 'download'; });
		on('btnSplitPrint', 'click', function () {
			var menu = $('printMenu');
			menu.style.display = menu.style.display === 'block' ? 'none' : 'block';
		});
		on('printPage', 'click', function () { $('printMenu').style.display = 'none'; print(false); });
		on('printDoc', 'click', function () { $('printMenu').style.display = 'none'; print(true); });

		on('btnDragPan', 'click', function () { enablePan(true); });
		on('btnDragSelect', 'click', function () { enablePan(false); });

		on('btnTextSearch', 'click', function () {
			$('textSearchDialog').style.display = 'block';
			$('txtTextSearch').focus();
		});
		on('btnCloseSearch', 'click', function () { $('textSearchDialog').style.display = 'none'; });
		on('btnNewSearch', 'click', search);
		on('txtTextSearch', 'keydown', function (e) {
			if (e.key === 'Enter')
				search();
		});
		on('btnNextSearch', 'click', function () { showResult(resultIndex + 1); });
		on('btnPrevSearch', 'click', function () { showResult(resultIndex - 1); });
		on('searchResultList', 'change', function () { showResult(this.selectedIndex); });

		if ($('SvgPage'))
			showPage(0);
		else
			layout();
	});
})();
