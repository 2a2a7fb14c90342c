package wind.engine.f5.adavancefund.json

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import wind.engine.f5.adavancefund.json.cellstype.Cells_1
import wind.engine.f5.adavancefund.json.cellstype.Cells_39

/** The advanced fund page's reply becomes the fund name, typed cells and titled sub-sections. */
class JsonParseTest {

    @Test
    fun replyBecomesTypedCellsAndTitledSubSections() {
        val reply = """{"FundInfo":{"FundName":"Growth Fund A"},
            "SectionInfo":[{"Cells":[{"CellType":"1","TopTip":"NAV","MainInfo":"1.2345"},{"CellType":"99"},
              {"CellType":"39","TrendInfo":[{"Title":"Fund","TrendData":[]},{"Title":"CSI 300","TrendData":[]}]}]}],
            "SubViewSectionInfo":[{"SectionView":{"Title":"Managers"},"Cells":[{"CellType":"1","MainInfo":"Li"}]}]}"""

        val data = JsonParse.getInstance().parse(reply)

        assertEquals("Growth Fund A", data.fundInfo.name)
        val cells = data.getSectionifo()[0].cells
        assertEquals("1.2345", (cells[0] as Cells_1).mainInfo)
        assertNull(cells[1])
        val trend = cells[2] as Cells_39
        assertEquals(listOf("Fund", "CSI 300"), trend.trendInfo.map { it.title })
        val sub = data.subSectionInfo[0]
        assertEquals("Managers", sub.title)
        assertTrue(sub.cells[0] is Cells_1)
    }

    @Test
    fun titledTopLevelSectionIsParsed() {
        val reply = """{"FundInfo":{"FundName":"Growth Fund A"},
            "SectionInfo":[{"SectionView":{"Title":"Facts"},"Cells":[{"CellType":"1","MainInfo":"1.2345"}]}]}"""

        val data = JsonParse.getInstance().parse(reply)

        assertEquals("1.2345", (data.getSectionifo()[0].cells[0] as Cells_1).mainInfo)
    }

    @Test
    fun sectionWithoutCellsLeavesTheNextSectionParsed() {
        val reply = """{"SectionInfo":[{"SectionView":{"Title":"Facts"}},{"Cells":[{"CellType":"1","MainInfo":"1.2345"}]}]}"""

        val data = JsonParse.getInstance().parse(reply)

        assertEquals("1.2345", (data.getSectionifo()[1].cells[0] as Cells_1).mainInfo)
    }
}
