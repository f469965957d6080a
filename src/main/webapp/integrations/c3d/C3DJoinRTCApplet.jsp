<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>C3D Viewer - join a collaboration session</title></head>
<body>
<%@ include file="C3DViewer.jspf" %>
</body>
</html>
