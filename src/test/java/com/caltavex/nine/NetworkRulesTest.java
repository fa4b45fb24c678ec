/*
 * Checks network-layer rules without opening any screen. It covers how a list request rebuilds its
 * parameter string and how ProductInfo.updateInfoList merges lists by sourceId. It also checks
 * that a request set to read from the database still answers from the stored response once the
 * server is down, and that a download counts as a success only when its file is written. Requests
 * go through the NetworkManager singleton, which reset renews for each test, and answers are
 * checked after AppHost.pass has given background work real time.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.request.DoubleNineListRequest;
import com.caltavex.nine.request.DoubleNineTopMenuRequest;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void listRequestParametersAreReplacedInPlace() {
        // A null listener is enough for reading parameters; the defaults are pageSize 20 and type
        // nine.
        DoubleNineListRequest request = new DoubleNineListRequest(null);
        assertEquals("&pageSize=20&type=nine", request.getParams());
        // Each key keeps its first position and is replaced in place: type nine becomes zhekou,
        // page 1 becomes 12, and categoryId is appended last.
        request.setPage(1);
        request.setType("zhekou");
        request.setPage(12);
        request.setCategoryId(13);
        assertEquals("&pageSize=20&type=zhekou&page=12&categoryId=13", request.getParams());
    }

    private static ProductInfo product(String sourceId, String title) {
        ProductInfo info = new ProductInfo();
        info.sourceId = sourceId;
        info.title1 = title;
        return info;
    }

    @Test
    public void listsMergeOnSourceId() {
        LinkedList<ProductInfo> list = new LinkedList<ProductInfo>();
        HashMap<String, ProductInfo> map = new HashMap<String, ProductInfo>();
        // Worked trace: the first call adds 1 and 2 and returns true; the second only changes 2's
        // title to b2 and returns false; the third appends 3 and changes 1 to a2, returning true.
        // The order stays 1, 2, 3.
        assertTrue(ProductInfo.updateInfoList(new LinkedList<ProductInfo>(List.of(product("1", "a"), product("2", "b"))), list, map));
        assertFalse(ProductInfo.updateInfoList(new LinkedList<ProductInfo>(List.of(product("2", "b2"))), list, map));
        assertTrue(ProductInfo.updateInfoList(new LinkedList<ProductInfo>(List.of(product("3", "c"), product("1", "a2"))), list, map));

        assertEquals(3, list.size());
        assertEquals("a2", list.get(0).title1);
        assertEquals("b2", list.get(1).title1);
        assertEquals("c", list.get(2).title1);
    }

    @Test
    public void aFailedRequestFallsBackToTheCachedResponse() throws Exception {
        final List<NetworkRequest> answers = new ArrayList<NetworkRequest>();
        // Requests hold their listener weakly, so the test keeps it.
        NetworkListener listener = answers::add;
        ShopServer server = ShopServer.start();
        // The first request goes out while the server runs and answers once, with four menu items.
        DoubleNineTopMenuRequest first = new DoubleNineTopMenuRequest(listener);
        NetworkManager.getInstance().sendNetworkRequest(first);
        AppHost.pass(1000);
        server.stop();
        assertEquals(4, first.infoList.size());

        DoubleNineTopMenuRequest second = new DoubleNineTopMenuRequest(listener);
        // With the server stopped, this request answers twice, and neither answer is a network
        // exception; its first item is 精选, taken from the stored response.
        second.setReadFromDB(true);
        NetworkManager.getInstance().sendNetworkRequest(second);
        AppHost.pass(1000);
        assertEquals(List.of(first, second, second), answers);
        assertFalse(second.isNetworkException());
        assertEquals("精选", second.infoList.getFirst().tagName);
    }

    @Test
    public void aDownloadSucceedsOnlyWhenTheFileIsWritten() throws Exception {
        final List<NetworkRequest> answers = new ArrayList<NetworkRequest>();
        NetworkListener listener = answers::add;
        File folder = AppHost.app().getCacheDir();
        ShopServer server = ShopServer.start();
        NetworkRequest missing = new NetworkRequest();
        NetworkRequest found = new NetworkRequest();
        // Both requests get request type 3 and the same listener, which the test holds so it is
        // not collected.
        for (NetworkRequest request : List.of(missing, found)) {
            request.setRequestType(3);
            request.setListener(listener);
        }
        missing.setUrl("http://api.shop.example/download/missing.apk");
        missing.setDownloadFilePath(new File(folder, "missing.apk").getPath());
        found.setUrl("http://api.shop.example/download/nine-1.1.apk");
        found.setDownloadFilePath(new File(folder, "nine.apk").getPath());
        // Both are sent before a single pass. Each answers once: the missing one ends as a network
        // exception and leaves no file, while the found one writes a non-empty file.
        NetworkManager.getInstance().sendNetworkRequest(missing);
        NetworkManager.getInstance().sendNetworkRequest(found);
        AppHost.pass(1000);
        server.stop();

        assertEquals(2, answers.size());
        assertTrue(missing.isNetworkException());
        assertFalse(new File(folder, "missing.apk").exists());
        assertFalse(found.isNetworkException());
        assertTrue(new File(folder, "nine.apk").length() > 0);
    }
}
