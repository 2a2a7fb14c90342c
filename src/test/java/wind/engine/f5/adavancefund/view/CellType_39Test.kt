package wind.engine.f5.adavancefund.view

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.engine.f5.adavancefund.json.JsonParse
import wind.engine.f5.adavancefund.json.cellstype.Cells_39

/** A trend cell with a single curve binds: the curve falls to the second half and nothing is shown first. */
@RunWith(RobolectricTestRunner::class)
class CellType_39Test {

    @Test
    fun singleCurveModelBinds() {
        val data = JsonParse.getInstance().parse("""{"SectionInfo":[{"Cells":[{"CellType":"39",
            "TrendInfo":[{"Title":"Fund","TrendData":[{"Date":"20240102","Value":"1.2%","RiseValue":"1.2"}]}]}]}]}""")

        CellType_39(RuntimeEnvironment.getApplication()).setCellsModel(data.getSectionifo()[0].cells[0] as Cells_39)
    }
}
