/*
 * Checks that the last known GPS fix reaches both the map screen and TraceService. Before each
 * test, setLastPosition grants fine location and gives the enabled GPS provider a fixed last
 * location. The map test expects the map centred on that fix and both coordinates shown with six
 * decimals. The service test expects an addGj call that carries UserManager's customId and the
 * same coordinates.
 */
package com.pritetia.location.ui.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.pritetia.location.R;
import com.pritetia.location.service.TraceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import run.Backend;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's last fix, set the Android way. */
    @Before
    public void setLastPosition() {
        // Granted first so that the screen's location reads are permitted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9087);
        l.setLongitude(116.3975);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // With the provider enabled and a last location set, getLastKnownLocation(GPS_PROVIDER)
        // returns l.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    @Test
    public void showsMapCentredOnLastPosition() {
        MapActivity a = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)).setup().get();
        // Runs queued main-looper work before the map status is read.
        shadowOf(Looper.getMainLooper()).idle();
        MapStatus status = ((MapView) a.findViewById(R.id.map_view)).getMap().getMapStatus();
        assertEquals(39.9087, status.target.latitude, 1e-9);
        assertEquals(116.3975, status.target.longitude, 1e-9);
        // Both values are formatted with six decimals, so 39.9087 is shown as 39.908700.
        assertEquals("我的位置：纬度 39.908700，经度 116.397500", ((TextView) a.findViewById(R.id.location_text)).getText().toString());
    }

    @Test
    public void traceServiceUploadsLastPosition() throws Exception {
        UserManager.getInstance().setCustomId("u7");
        // Runs create and then startCommand with flags 0 and startId 1, starting the service
        // directly rather than through an activity.
        Robolectric.buildService(TraceService.class, new Intent(app, TraceService.class)).create().startCommand(0, 1);
        Map<String, String> call = Backend.await("/json/dw/addGj.aspx", 1).get(0);
        assertEquals("u7", call.get("customId"));
        // lat and lng arrive as strings, so they are parsed before the comparison with a 1e-9
        // tolerance.
        assertEquals(39.9087, Double.parseDouble(call.get("lat")), 1e-9);
        assertEquals(116.3975, Double.parseDouble(call.get("lng")), 1e-9);
    }
}
